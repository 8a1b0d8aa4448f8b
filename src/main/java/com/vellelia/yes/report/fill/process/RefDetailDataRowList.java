/*
 * Collects referenced detail data rows in insertion order; rows can only be added, and nothing
 * here reads them back.
 */
package com.vellelia.yes.report.fill.process;

import com.vellelia.yes.report.struct.RefDetailDataRow;

import java.util.ArrayList;

/**
 * 保存引用的DetailDataRow的集合
 *
 */
public class RefDetailDataRowList {
	
	private ArrayList<RefDetailDataRow> rowArray = null;
	
	public RefDetailDataRowList(){
		rowArray = new ArrayList<RefDetailDataRow>();
	}
	
	public void add(RefDetailDataRow row){
		rowArray.add(row);
	}

}
