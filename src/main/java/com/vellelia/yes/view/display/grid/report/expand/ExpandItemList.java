/*
 * Supplies expand values from two parallel lists: addItem appends a value and its caption
 * together, so index i in getItemValue and getItemCaption names the same entry, and getItemCount,
 * read from the value list, covers both. The key is only stored and returned.
 */
package com.vellelia.yes.view.display.grid.report.expand;

import java.util.ArrayList;

public class ExpandItemList implements IExpandSource {
	private String key = null;
	private ArrayList<Object> valueArray = null;
	private ArrayList<String> captionArray = null;
	
	public  ExpandItemList(String key) {
		this.key = key;
		this.valueArray = new ArrayList<Object>();
		this.captionArray = new ArrayList<String>();
	}
	
	@Override
	public int getItemCount() {
		return this.valueArray.size();
	}

	@Override
	public Object getItemValue(int index) {
		return this.valueArray.get(index);
	}

	@Override
	public String getItemCaption(int index) {
		return this.captionArray.get(index);
	}
	
	public void addItem(Object value, String caption) {
		this.valueArray.add(value);
		this.captionArray.add(caption);
	}
	
	public String getKey() {
		return this.key;
	}
}
