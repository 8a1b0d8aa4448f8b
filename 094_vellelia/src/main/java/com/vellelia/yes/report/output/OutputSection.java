/*
 * Holds one report section as ordered lists of columns and rows, plus a flag for whether the
 * section flows from the top or from the bottom. Adding a column that reports itself locked
 * records it as the lock column. The locked and unlocked queries then split the column list around
 * the first locked column: for A, B(locked), C, D they return [A, B] and [C, D].
 */
package com.vellelia.yes.report.output;

import java.util.ArrayList;
import java.util.List;

public class OutputSection {

	
	private ArrayList<OutputColumn> columnArray = null;
	private ArrayList<OutputRow> rowArray = null;
	private boolean isFlowTop = true;	//分段从顶部开始?否则为分段从底部开始
	private OutputColumn lockColumn = null;	//锁定列
	
	public OutputSection() {
		this.columnArray = new ArrayList<OutputColumn>();
		this.rowArray = new ArrayList<OutputRow>();
	}
	
	/**
	 * With several locked columns this field keeps the last one added, and it only serves as the
	 * "any lock present" test.
	 */
	public void addColumn(OutputColumn col){
		if (col.isLock())this.lockColumn = col;
		columnArray.add(col);
	}
	public int getColumnCount(){
		return columnArray.size();
	}
	public OutputColumn getColumn(int col){
		return columnArray.get(col);
	}
	
	public void addRow(OutputRow row){
		rowArray.add(row);
	}
	public void addAllRow(List<OutputRow> rows) {
		rowArray.addAll(rows);
	}
	public int getRowCount(){
		return rowArray.size();
	}
	public OutputRow getRow(int row){
		return rowArray.get(row);
	}
	
	public void setFlowTop(boolean is){
		this.isFlowTop = is;
	}
	public boolean isFlowTop(){
		return this.isFlowTop;
	}
	
	public boolean hasLockColumn(){
		return lockColumn != null;
	}
	
	/**
	 * Returns null rather than an empty list when no column is locked; otherwise the list runs
	 * from the first column up to and including the first locked one.
	 */
	public List<OutputColumn> getLockedColumns(){
		if (!hasLockColumn()) return null;
		ArrayList<OutputColumn> list = new ArrayList<OutputColumn>();
		for(OutputColumn col : this.columnArray){
			list.add(col);
			if (col.isLock()) break;
		}
		return list;
	}
	
	public List<OutputColumn> getUnLockedColumns(){
		// With no locked column the flag starts true, so every column is returned; otherwise only
		// non-locked columns after a locked one are collected, e.g. A(locked), B, C(locked), D
		// gives [B, D].
		boolean isNextUnLock = !hasLockColumn();
		ArrayList<OutputColumn> list = new ArrayList<OutputColumn>();
		for(OutputColumn col : this.columnArray){
			if (col.isLock()){
				isNextUnLock = true;
			}else if (isNextUnLock){
				list.add(col);
			}
		}
		return list;
	}
	
	public int indexof(OutputColumn col){
		return this.columnArray.indexOf(col);
	}	
}
