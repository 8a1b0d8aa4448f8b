/*
 * Sets out what expansion code needs from a document: appending detail rows, reading the current
 * bookmark, evaluating expressions at a given row, reading and setting field values, writing
 * straight into a table column, firing value-change events, and mapping field keys to column keys.
 */
package com.vellelia.yes.mid.cmd.richdocument.expand.data;

import com.vellelia.yigo.struct.datatable.DataTable;

public interface IExpandDataService {
	
	int appendDetail(String tableKey) throws Throwable;
	
	int getCurBookMark(String tableKey) throws Throwable;
	
	DataTable getSourceDataTable(String tableKey);
	
	Object eval(String tableKey, int bookmark, String expression) throws Throwable;
	
	void setValue(String tableKey, int bookmark, String fieldKey, Object value) throws Throwable;
	
	/**
	 * The implementation treats this key as a table column key, not as a field key.
	 */
	void setValueToTable(String tableKey, int bookmark, String fieldKey, Object value) throws Throwable;
	
	Object getValue(String tableKey, int bookmark, String fieldKey) throws Throwable;
	
	void fireValueChanged(String tableKey, int bookmark, boolean isDict) throws Throwable;
	
	String getColumnKey(String fieldKey) throws Exception;
	
}
