/*
 * Token that also records a list of row indices and a list of column indices, each kept in the
 * order added, with helpers that return the largest value of each list.
 */
package com.vellelia.yes.meta.process.struct;

import java.util.ArrayList;

public class WildcardExprToken extends ExprToken {
	private ArrayList<Integer> rows = null;
	private ArrayList<Integer> columns = null;
	
	public WildcardExprToken(int lexID, String lexValue) {
		super(lexID, lexValue);
		
		// Both lists start empty here, so the adders and getters never meet null.
		this.rows = new ArrayList<Integer>();
		this.columns = new ArrayList<Integer>();
	}	
	
	@Override
	public boolean isWildcard() {
		return true;
	}
	
	public void addRow(int row) {
		this.rows.add(row);
	}
	
	/**
	 * Returns the largest stored row, or -1 when none was added; for rows 3, 7, 5 the scan keeps
	 * 3, then 7, then 7.
	 */
	public int findLastRow() {
		int rtn = -1;
		int size = this.rows.size();
        for (int i = 0; i < size; i++) {
        	Integer tmp = this.rows.get(i);
        	if (rtn == -1) {
        		rtn = tmp;
        	} else {
        		rtn = Math.max(rtn, tmp);
        	}
        }
		return rtn;
	}
	
	public int getRowSize() {
		return this.rows.size();
	}
	
	public int getRow(int index) {
		return this.rows.get(index);
	}
	
	public void addColumn(int column) {
		this.columns.add(column);
	}
	
	/**
	 * Same scan as findLastRow, over columns: -1 when empty, otherwise the maximum, e.g. 2 for
	 * columns 0, 2, 1.
	 */
	public int findLastColumn() {
		int rtn = -1;
		int size = this.columns.size();
        for (int i = 0; i < size; i++) {
        	Integer tmp = this.columns.get(i);
        	if (rtn == -1) {
        		rtn = tmp;
        	} else {
        		rtn = Math.max(rtn, tmp);
        	}
        }
		return rtn;
	}

	public int getColumnSize() {
		return this.columns.size();
	}
	
	public int getColumn(int index) {
		return this.columns.get(index);
	}
}
