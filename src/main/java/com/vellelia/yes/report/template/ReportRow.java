/*
 * Template row that keeps row-wide settings (type, height, table key, back colour, line break,
 * grouping, detail rows per page) alongside its cells. Cells are appended in order and read by
 * zero-based index. replace swaps a run of cells for a new run at the same position. clone copies
 * every setting and each cell, so the copy can be edited without touching this row's cell list.
 */
package com.vellelia.yes.report.template;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Template row holding its cells in column order; the cell list is never null.
 */
public class ReportRow {
	/**
	 * type and groupLevel start at -1 and the strings start empty, so a fresh row has no null
	 * text.
	 */
	private int type = -1;
	private int height = 0;
	private String tableKey = "";
	private String backColor = "";
	private boolean lineBreak = false;
	private String groupKey = "";
	private int groupLevel = -1;
	private boolean groupHead = false;
	
	private ArrayList<ReportCell> cellArray = null;
	
	/**
	 * Starts at 0 and is carried over by clone together with the other settings.
	 */
	private int dtlCountEveryPage = 0; //每页明细行数
	
	public ReportRow() {
		this.cellArray = new ArrayList<ReportCell>();
	}
	
	public void setType(int type) {
		this.type = type;
	}
	public int getType() {
		return this.type;
	}
	
	public void setHeight(int height) {
		this.height = height;
	}
	public int getHeight() {
		return this.height;
	}
	
	public void setTableKey(String tableKey) {
		this.tableKey = tableKey;
	}
	public String getTableKey() {
		return this.tableKey;
	}
	
	public void setBackColor(String backColor) {
		this.backColor = backColor;
	}
	public String getBackColor() {
		return this.backColor;
	}
	
	public void setLineBreak(boolean lineBreak) {
		this.lineBreak = lineBreak;
	}
	public boolean isLineBreak() {
		return this.lineBreak;
	}
	
	public void setGroupKey(String groupKey) {
		this.groupKey = groupKey;
	}
	public String getGroupKey() {
		return this.groupKey;
	}
	
	public void setGroupLevel(int groupLevel) {
		this.groupLevel = groupLevel;
	}
	public int getGroupLevel() {
		return this.groupLevel;
	}
	
	public void setGroupHead(boolean groupHead) {
		this.groupHead = groupHead;
	}
	public boolean isGroupHead() {
		return this.groupHead;
	}
	
	public void addCell(ReportCell cell) {
		this.cellArray.add(cell);
	}
	public int getCellCount() {
		return this.cellArray.size();
	}
	public ReportCell getCell(int index) {
		return this.cellArray.get(index);
	}
	
	/**
	 * Removes count cells starting at left, then inserts cells at left in iteration order.
	 * Example: cells [A,B,C,D], left 1, count 2, new [X] gives [A,X,D].
	 */
	public void replace(int left, int count, List<ReportCell> cells){
		//先删除
		for(int i = count; i > 0; i--){
			// Throws IndexOutOfBoundsException when left+count exceeds the cell count; the cells
			// removed before that point are not restored.
			this.cellArray.remove(left + i -1);
		}
		// The insert index moves forward after each cell so the new cells keep list order; with
		// left 1 and new [X,Y], X lands at 1 and Y at 2.
		int index = left;
		ReportCell cell = null;
		for(Iterator<ReportCell> iter = cells.iterator(); iter.hasNext();){
			cell = iter.next();
			this.cellArray.add(index, cell);
			index++;
		}
	}
	
	public void setDtlRowCountEveryPage(int dtlCountEveryPage){
		this.dtlCountEveryPage = dtlCountEveryPage;
	}
	public int getDtlRowCountEveryPage(){
		return this.dtlCountEveryPage;
	}

	@Override
	public ReportRow clone() {
		ReportRow newObject = new ReportRow();
		newObject.setType(this.type);
		newObject.setHeight(this.height);
		newObject.setTableKey(this.tableKey);
		newObject.setBackColor(this.backColor);
		newObject.setLineBreak(this.lineBreak);
		newObject.setGroupKey(this.groupKey);
		newObject.setGroupLevel(this.groupLevel);
		newObject.setGroupHead(this.groupHead);
		newObject.setDtlRowCountEveryPage(this.dtlCountEveryPage);
		// Each cell is copied through its own clone into a new list, so adding or replacing cells
		// in the copy leaves this row's list as it was.
		for (ReportCell cell : this.cellArray) {
			newObject.addCell(cell.clone());
		}
		return newObject;
	}
}
