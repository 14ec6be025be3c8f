package com.huawei.bocar.entity;

/** Data of the app (entgen): the fields that the screens and the server JSON use. */
public class AdvertisementIvModel implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private String content;
	private Integer id;
	private String updated;
	private String url;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getUpdated() {
		return updated;
	}

	public void setUpdated(String updated) {
		this.updated = updated;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
