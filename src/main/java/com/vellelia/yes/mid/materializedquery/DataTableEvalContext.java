/*
 * Binds one DataTable row for expression evaluation: getValue reads the named column at the fixed
 * row, while the object slot just holds whatever a caller sets.
 */
package com.vellelia.yes.mid.materializedquery;

import com.vellelia.yigo.parser.IEvalContext;
import com.vellelia.yigo.struct.datatable.DataTable;

public class DataTableEvalContext implements IEvalContext {

	private Object object = null;
	private DataTable table;
	private int row;
	
	public DataTableEvalContext(DataTable table, int row) {
		this.table = table;
		this.row = row;
	}

	public Object getValue(String key) {
		return this.table.getObject(this.row, key);
	}

	public void setObject(Object object) {
		this.object = object;
	}

	public Object getObject() {
		return this.object;
	}

}
