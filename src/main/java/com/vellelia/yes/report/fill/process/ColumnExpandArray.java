/*
 * Holds the root column-expand groups of one section in the order they are added, and lets callers
 * count them and fetch each one by index.
 */
package com.vellelia.yes.report.fill.process;

import java.util.ArrayList;

public class ColumnExpandArray {
	
	private ArrayList<ColumnExpandCellGroup> groupArray = null;
	
	public ColumnExpandArray() {
		groupArray = new ArrayList<ColumnExpandCellGroup>();
	}
	
	public void addGroup(ColumnExpandCellGroup group) {
		groupArray.add(group);
	}
	
	public int getGroupCount() {
		return this.groupArray.size();
	}
	
	public ColumnExpandCellGroup getGroup(int index) {
		return this.groupArray.get(index);
	}

}
