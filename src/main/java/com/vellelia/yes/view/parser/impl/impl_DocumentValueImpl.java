/*
 * Reads and writes named tables on a Document target by field key. The context and table key are
 * ignored.
 */
package com.vellelia.yes.view.parser.impl;

import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.view.expr.ViewEvalContext;

public class impl_DocumentValueImpl implements IViewValueImpl {

	public impl_DocumentValueImpl() {
	}
	
	/**
	 * The value must be a DataTable, or the cast throws ClassCastException before anything is
	 * stored.
	 */
	public void setValue(Object target, ViewEvalContext context, String tableKey, String fieldKey, Object value) throws Throwable {
		((Document)target).put(fieldKey, (DataTable)value);
	}

	public Object getValue(Object target, ViewEvalContext context, String tableKey, String fieldKey) throws Throwable {
		return ((Document)target).get(fieldKey);
	}
}
