/*
 * Gives read access to a report's tabular data: a key, a record count, and field values looked up
 * by record index.
 */
package com.vellelia.yigo.report.print.chart;

public  interface IReportTableModel {
	String getKey();
	int getCount();
	Object getFieldValue(int recordIndex, String fieldKey);
	Object getFieldValue(int recordIndex, int columnIndex);
	Object getValueByMulti(int recordIndex, String fieldKey) throws Throwable;
}
