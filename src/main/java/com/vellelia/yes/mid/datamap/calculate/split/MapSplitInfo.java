/*
 * Collects the primary-table rows, by bookmark, that form one split group, with an optional value
 * kept for each row. Duplicate bookmarks are ignored by both add methods, so each row appears once
 * in first-added order.
 */
package com.vellelia.yes.mid.datamap.calculate.split;

import java.util.ArrayList;

/**
 * 单点下推拆分的信息
 *
 */
public class MapSplitInfo {
	private String splitFieldKey = "";
	private ArrayList<Integer> bookmarks = new ArrayList<Integer>();
	private ArrayList<Object> splitValues = new ArrayList<Object>();

	public void addSplitValue(int bookmark, Object value) {
		// Once a split field key is set, any non-null value is dropped without recording the
		// bookmark; only null values are still added.
		if(!this.splitFieldKey.isEmpty() && value != null)
			return;
		if(!bookmarks.contains(bookmark)) {
			this.bookmarks.add(bookmark);
			this.splitValues.add(value);
		}
	}

	public void addBookMark(int bookmark) {
		if(!bookmarks.contains(bookmark)) {
			this.bookmarks.add(bookmark);
		}
	}
	
	public void setSplitFiledKey(String key) {
		this.splitFieldKey = key;
	}
	
	public String getSplitFieldKey() {
		return this.splitFieldKey;
	}

	public ArrayList<Integer> getBookMarks() {
		return this.bookmarks;
	}
	
	/**
	 * Looks the bookmark up in the bookmark list and returns the value at the same position, or
	 * null when the bookmark is absent.
	 */
	public Object getSplitValue(int bookmark) {
		int idx = this.bookmarks.indexOf(bookmark);
		if(idx == -1) return null;
		return this.splitValues.get(idx);
	}
}
