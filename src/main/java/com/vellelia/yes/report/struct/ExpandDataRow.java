/*
 * Row of type 1 that bundles a list of other data rows. It has no position of its own, so it
 * reports index -1, and it is never empty.
 */
package com.vellelia.yes.report.struct;

import com.vellelia.yigo.report.struct.IDataRow;

import java.util.ArrayList;

public class ExpandDataRow extends IDataRow {
	
	private ArrayList<IDataRow> rowArray = null;
	
	public ExpandDataRow(){
		this.rowArray = new ArrayList<IDataRow>();
	}
	
	public int size(){
		return this.rowArray.size();
	}
	
	public void add(IDataRow row){
		this.rowArray.add(row);
	}
	
	public IDataRow getRow(int index){
		return this.rowArray.get(index);
	}

	public int getType() {
		// 展开行, 用来标识该行的来源
		return 1;
	}

	public int getIndex() {
		return -1;
	}

	public boolean isEmpty() {
		return false;
	}

}
