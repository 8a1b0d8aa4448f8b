/*
 * Returns the process version stored in column Version of the document's BPM expand table, or -1
 * when the table is absent, has no rows, or the Version cell is null.
 */
package com.vellelia.yes.bpm;

import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.view.expr.ViewEvalContext;

final class GetProcessVerFunction extends BPMFunctionBase
{
	private BPMFunction func;

	GetProcessVerFunction(BPMFunction function)
	{
		super(function);
		this.func = function;
	}

	@Override
	public final String getFunctionName()
	{
		return "GetProcessVer";
	}

	public final Object evalImpl(String funcName, ViewEvalContext context, Object[] args, IExecutor executor) throws Throwable
	{
		Document document = context.getForm().getDocument();
		DataTable bpmDataTable = (DataTable) document.getExpandData("BPM");
		int processVer = -1;
		if (bpmDataTable != null && bpmDataTable.size() > 0) {
			bpmDataTable.first();
			Object object = bpmDataTable.getObject("Version");
			// The cell must hold an Integer, because the cast throws ClassCastException for any
			// other type, such as a Long.
			if (object != null) processVer = (Integer) object;
		}
		return processVer;
	}
}
