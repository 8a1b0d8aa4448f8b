/*
 * Forms a tree node with a level, which stays -1 until setLevel, and a child list created on the
 * first addItem. Count and iterator treat a missing list as empty, returning 0 and a fresh empty
 * iterator.
 */
package com.vellelia.yes.view.display.grid.report.expand;

import java.util.ArrayList;
import java.util.Iterator;

public class ExpandItem {
	private int level = -1;
	private ArrayList<ExpandItem> itemArray = null;
	
	public void addItem(ExpandItem item) {
		if (this.itemArray == null) {
			this.itemArray = new ArrayList<ExpandItem>();
		}
		this.itemArray.add(item);
	}
	
	/**
	 * On a node with no children the list is still null, so this call throws
	 * NullPointerException.
	 */
	public ExpandItem getItem(int index) {
		return this.itemArray.get(index);
	}
	
	public int getItemCount() {
		return this.itemArray == null ? 0 : this.itemArray.size();
	}
	
	public Iterator<ExpandItem> iterator() {
		if (this.itemArray == null) {
			return new ArrayList<ExpandItem>().iterator();
		}
		return this.itemArray.iterator();
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getLevel() {
		return level;
	}
}
