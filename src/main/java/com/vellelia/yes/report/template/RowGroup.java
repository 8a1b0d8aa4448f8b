/*
 * Holds a tag and item key read from a cell's row group metadata, both empty by default.
 */
package com.vellelia.yes.report.template;

public class RowGroup {

	private String tag = "";
	private String itemKey = "";

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getTag() {
		return this.tag;
	}

	public void setItemKey(String itemKey) {
		this.itemKey = itemKey;
	}

	public String getItemKey() {
		return this.itemKey;
	}

	/**
	 * Returns a new RowGroup carrying the same tag and item key strings.
	 */
	@Override
	public RowGroup clone() {
		RowGroup newObject = new RowGroup();
		newObject.setTag(this.tag);
		newObject.setItemKey(this.itemKey);
		return newObject;
	}
}
