package com.huawei.bocar.parser;

import java.util.ArrayList;
import java.util.List;

/** One page of a server list ("data" of a paged reply): its rows, page number (from 0) and page count. */
public class Page<T> {

	private List<T> content = new ArrayList<T>();
	private int number;
	private int totalPages;
	private long totalElements;
	private int size;

	public List<T> getContent() {
		return content;
	}

	public void setContent(List<T> content) {
		this.content = content;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public int getTotalPages() {
		return totalPages;
	}

	public void setTotalPages(int totalPages) {
		this.totalPages = totalPages;
	}

	public long getTotalElements() {
		return totalElements;
	}

	public void setTotalElements(long totalElements) {
		this.totalElements = totalElements;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}
}
