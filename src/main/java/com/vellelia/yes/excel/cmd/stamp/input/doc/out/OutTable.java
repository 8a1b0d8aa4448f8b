/*
 * Gives the row writer for one output data table, positioning the table before each write.
 */
package com.vellelia.yes.excel.cmd.stamp.input.doc.out;

import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.tools.document.DocumentUtil;

public class OutTable {
	private DataTable dataTable = null;
	private MetaTable metaTable = null;
	private OutRow outRow = null;
	
	public OutTable(final DataTable dataTable, final MetaTable metaTable) {
		this.dataTable = dataTable;
		this.metaTable = metaTable;
		this.outRow = new OutRow(dataTable);
	}
	
	public String getKey() {
		return this.dataTable.getKey();
	}
	
	/**
	 * Returns the one OutRow made in the constructor on every call; in modes other than 1 each
	 * call writes into the first row again, so later values overwrite earlier ones.
	 */
	public OutRow addRow() throws Throwable{
		// 表模式为 1 时新增一行，否则定位到首行
		if(1 == this.metaTable.getTableMode()){
			DocumentUtil.newRow(this.metaTable, this.dataTable);
		}
		else {
			this.dataTable.first();
		}
		return this.outRow;
	}
}
