/*
 * Writes values by field key into the wrapped data table, silently skipping any field key its
 * metadata does not contain.
 */
package com.vellelia.yes.excel.cmd.stamp.input.doc.out;

import com.vellelia.yigo.struct.datatable.DataTable;

public class OutRow {
	private DataTable dataTable = null;
	
	public OutRow(DataTable dataTable) {
		this.dataTable = dataTable;
	}
	
	public void setValue(String fieldKey, Object value) {
		if(this.dataTable.getMetaData().constains(fieldKey)) {
			this.dataTable.setObject(fieldKey, value);
		}
	}
}
