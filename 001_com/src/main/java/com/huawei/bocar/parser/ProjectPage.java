package com.huawei.bocar.parser;

import java.util.ArrayList;
import java.util.List;

/** One page of a project-car list ("data" of a reply from the project service). */
public class ProjectPage<T> {

	private List<T> content = new ArrayList<T>();
	private int pageCount;
	private int pageNo;

	public List<T> getContent() {
		return content;
	}

	public void setContent(List<T> content) {
		this.content = content;
	}

	public int getPageCount() {
		return pageCount;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	public int getPageNo() {
		return pageNo;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}
}
