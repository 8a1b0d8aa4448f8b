/*
 * Holds one section's columns and rows, along with a remembered locked column and optional
 * inclusive clip indexes. Callers split the columns into a locked prefix and an unlocked
 * remainder. Content width and height are the sums of the column widths and row heights, limited
 * to the clip range only when forceClip is set. clone copies each column and row through their own
 * clone, and toJSON/fromJSON round-trip the same fields.
 */
package com.vellelia.yes.report.output;

import com.vellelia.yigo.common.json.JSONSerializable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 定义Section节区，他对应具体列，及一个或多个行
 */
public class OutputSection implements JSONSerializable {
	
	private ArrayList<OutputColumn> columnArray = null;
	
	private ArrayList<OutputRow> rowArray = null;
	
	private boolean isFlowTop = true;
	
	/**
	 * Only tested against null. Which column is stored never affects the column split below.
	 */
	private OutputColumn lockColumn = null;
	
	// 强制按打印区裁剪
	private boolean forceClip = false;
	
	/**
	 * The four indexes default to -1 and are inclusive positions into the column or row lists.
	 * They only matter when forceClip is true.
	 */
	private int leftIndex = -1;
	
	private int topIndex = -1;

	private int rightIndex = -1;

	private int bottomIndex = -1;
	
	public OutputSection(){
		this.columnArray = new ArrayList<OutputColumn>();
		this.rowArray = new ArrayList<OutputRow>();
	}
	
	/**
	 * When several columns are locked, the last one added is remembered here, but only
	 * hasLockColumn reads it.
	 */
	public void addColumn(OutputColumn column){
		if (column.isLock())
			this.lockColumn = column;

		columnArray.add(column);
	}
	
	public int getColumnCount() {
		return this.columnArray.size();
	}

	public OutputColumn getColumn(int index) {
		return this.columnArray.get(index);
	}

	public void addRow(OutputRow row){
		this.rowArray.add(row);
	}	
	
	public void addAllRow(List<OutputRow> rows)
	{
		this.rowArray.addAll(rows);
	}
	
	public int getRowCount() {
		return this.rowArray.size();
	}

	public OutputRow getRow(int index) {
		return this.rowArray.get(index);
	}
	
	public void setFlowTop(boolean isFlowTop){
		this.isFlowTop = isFlowTop;
	}
	
	public boolean isFlowTop(){
		return this.isFlowTop;
	}
	
	/**
	 * True once any locked column has been added.
	 */
	public boolean hasLockColumn(){
		return this.lockColumn != null ? true : false;  	
	}
	
	/**
	 * Returns columns up to and including the first locked one: for [A, B(lock), C, D] that is [A,
	 * B]. Returns null when no column is locked.
	 */
	public List<OutputColumn> getLockedColumns() {
		if (!this.hasLockColumn())
			return null;
		
		ArrayList<OutputColumn> cols = new  ArrayList<OutputColumn>();
		
		for (OutputColumn col : this.columnArray) {
			cols.add(col);
			if (col.isLock())
				break;
		}
		
		return cols;
	}
	
	/**
	 * 取非锁定区列，如果没有到定义锁定列，则表示区域内全部为非锁定列
	 * @return
	 */
	public List<OutputColumn> getUnLockedColumns() {
		// lockIndex acts as a flag: 0 means still before the first locked column, 1 means
		// collecting. With no lock it starts at 1, so every column is returned. Locked columns are
		// never added, so [A, B(lock), C, D(lock), E] gives [C, E].
		int lockIndex = this.hasLockColumn() ? 0 : 1;
		
		ArrayList<OutputColumn> cols = new  ArrayList<OutputColumn>();

		for (OutputColumn col : this.columnArray) {
			if (col.isLock())
				lockIndex = 1;
			else if (lockIndex == 1)
				cols.add(col);
		}
		
		return cols;
	}
	
	public int indexof(OutputColumn column){
		return this.columnArray.indexOf(column);
	}
	
	public void setForceClip(boolean isForceClip) {
		this.forceClip = isForceClip;
	}
	
	public boolean isForceClip() {
		return this.forceClip;
	}
	
	public void setLeftIndex(int leftIndex) {
		this.leftIndex = leftIndex;
	}
	
	public int getLeftIndex() {
		return this.leftIndex;
	}
	
	public void setTopIndex(int topIndex) {
		this.topIndex = topIndex;
	}
	
	public int getTopIndex() {
		return this.topIndex;
	}
	
	public void setRightIndex(int rightIndex) {
		this.rightIndex = rightIndex;
	}
	
	public int getRightIndex() {
		return this.rightIndex;
	}
	
	public void setBottomIndex(int bottomIndex) {
		this.bottomIndex = bottomIndex;
	}
	
	public int getBottomIndex() {
		return this.bottomIndex;
	}
	
	/**
	 * 取内容的宽度
	 */
	public int getContentWidth() {
		int width = 0;
		int cols = this.columnArray.size();
		int start = 0;
		int end =  cols - 1;
		// The range is clamped to the list, so with 5 columns, leftIndex -1 and rightIndex 2 it
		// sums columns 0 to 2. If rightIndex is still -1, end is -1 and the width is 0. An empty
		// list gives 0 either way.
		if (this.forceClip) {
			start = Math.max(this.leftIndex, 0);
			end = Math.min(this.rightIndex, cols - 1);
		}
		
		for (int j = start; j <= end; j++) {
			OutputColumn column = this.columnArray.get(j);
			width += column.getWidth();
		}
		
		return width;
	}
	
	/**
	 * 取内容的高度
	 */
	public int getContentHeight() {
		int contentHeight = 0;
		
		int rows = this.rowArray.size();
		int start = 0;
		int end =  rows - 1;
		// Clamped the same way as the width: with 4 rows, topIndex 1 and bottomIndex 9 it sums
		// rows 1 to 3. The default bottomIndex of -1 gives 0.
		if (this.forceClip) {
			start = Math.max(this.topIndex, 0);
			end =  Math.min(this.bottomIndex, rows - 1);
		}
		
		for (int i = start; i <= end; i++) {
			OutputRow row = this.rowArray.get(i);
			
			int height = row.getHeight();
			
			contentHeight += height;
		}
		
		return contentHeight;
	}

	@Override
	public OutputSection clone() {
		// The new section's own constructor lists receive the copies. Columns and rows are added
		// in their original order, so the indexes stay valid for the copy.
		OutputSection section = new OutputSection();
		
		if (this.columnArray != null) {
			// Columns go through addColumn so the copy's lock column is set again.
			for (OutputColumn column : this.columnArray) {
				section.addColumn(column.clone());
			}
		}
		
		if (this.rowArray != null) {
			for (OutputRow row: this.rowArray) {
				section.addRow(row.clone());
			}
		}
		
		// The scalar fields are set through the setters after the lists are filled. Nothing here
		// depends on that order.
		section.setFlowTop(this.isFlowTop);
		section.setForceClip(this.forceClip);
		section.setLeftIndex(this.leftIndex);
		section.setTopIndex(this.topIndex);
		section.setRightIndex(this.rightIndex);
		section.setBottomIndex(this.bottomIndex);
		
		return section;
	}

	@Override
	public JSONObject toJSON() throws Throwable {
		JSONObject jo = new JSONObject();
		
		if (this.columnArray != null) {
			JSONArray columns = new JSONArray();
			for (OutputColumn column : this.columnArray) {
				columns.put(column.toJSON());
			}
			
			jo.put("columns", columns);
		}
		
		if (this.rowArray != null) {
			JSONArray rows = new JSONArray();
			for (OutputRow row : this.rowArray) {
				rows.put(row.toJSON());
			}
			
			jo.put("rows", rows);
		}
		
		// The flags and indexes are always written, including -1 defaults, so a round trip keeps
		// them. Without these keys fromJSON would fall back to false and 0.
		jo.put("isFlowTop", this.isFlowTop);
		jo.put("forceClip", this.forceClip);
		jo.put("leftIndex", this.leftIndex);
		jo.put("topIndex", this.topIndex);
		jo.put("rightIndex", this.rightIndex);
		jo.put("bottomIndex", this.bottomIndex);
		
		return jo;
	}

	/**
	 * Lists are appended. A missing isFlowTop reads as false, and missing index keys read as 0,
	 * not -1.
	 */
	@Override
	public void fromJSON(JSONObject json) throws Throwable {
		JSONArray columns = json.optJSONArray("columns");
		if (columns != null) {
			int count = columns.length();
			for (int i = 0; i < count; i++) {
				JSONObject jo = columns.getJSONObject(i);
				OutputColumn column = new OutputColumn();
				column.fromJSON(jo);
				// Columns go through addColumn so a locked column read from JSON sets lockColumn
				// again. Without it, hasLockColumn would stay false. Rows have no such state and
				// are added to the list directly.
				this.addColumn(column);
			}
		}
		
		JSONArray rows = json.optJSONArray("rows");
		if (rows != null) {
			int count = rows.length();
			for (int i = 0; i < count; i++) {
				JSONObject jo = rows.getJSONObject(i);
				OutputRow row = new OutputRow();
				row.fromJSON(jo);
				this.rowArray.add(row);
			}
		}
		
		this.isFlowTop = json.optBoolean("isFlowTop");
		this.forceClip = json.optBoolean("forceClip");
		this.leftIndex = json.optInt("leftIndex");
		this.topIndex = json.optInt("topIndex");
		this.rightIndex = json.optInt("rightIndex");
		this.bottomIndex = json.optInt("bottomIndex");
	}

}
