/*
 * Holds expand dictionary items in insertion order, read by index or iterator; the iterator comes
 * straight from the backing list, so its remove deletes from the dictionary.
 */
package com.vellelia.yes.view.display.grid.report.expand;

import java.util.ArrayList;
import java.util.Iterator;

public class ExpandDict {
	private ArrayList<ExpandDictItem> itemArray = null;
	
	public ExpandDict() {
		this.itemArray = new ArrayList<ExpandDictItem>();
	}
	
	public void addDictItem(ExpandDictItem item) {
		this.itemArray.add(item);
	}
	
	public ExpandDictItem getDictItem(int index) {
		return this.itemArray.get(index);
	}
	
	public int getDictItemCount() {
		return this.itemArray.size();
	}
	
	public Iterator<ExpandDictItem> iterator() {
		return this.itemArray.iterator();
	}
}
