/*
 * Reads and writes one column of a DataTable target by field key. No row index is passed, so the
 * table's own current position decides which row is used.
 */
package com.vellelia.yes.view.parser.impl;

import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.view.expr.ViewEvalContext;

public class impl_TableValueImpl implements IViewValueImpl {
	public impl_TableValueImpl() {
	}
	
	public void setValue(Object target, ViewEvalContext context, String tableKey, String fieldKey, Object value) throws Throwable {
		((DataTable)target).setObject(fieldKey, value);
	}

	public Object getValue(Object target, ViewEvalContext context, String tableKey, String fieldKey) throws Throwable {
		return ((DataTable)target).getObject(fieldKey);
	}
}
