/*
 * Keeps the top-level column-expand groups found in a sheet's header row in the order they were
 * added, with count and index access for processing.
 */
package com.vellelia.yes.excel.template;

import java.util.ArrayList;

public class ColumnExpandArray {	
	private ArrayList<ExcelColumnExpandCellGroup> groupArray = null;

	public ColumnExpandArray() {
		groupArray = new ArrayList<ExcelColumnExpandCellGroup>();
	}
	
	public void addGroup(ExcelColumnExpandCellGroup group) {
		groupArray.add(group);
	}
	
	public int getGroupCount() {
		return groupArray.size();
	}
	
	public ExcelColumnExpandCellGroup getGroup(int i) {
		return groupArray.get(i);
	}
}
