/*
 * Reports the workflow instance state kept in the form document's BPM expand table as an int read
 * from column State, or -1 when that table is absent or has no rows.
 */
package com.vellelia.yes.bpm;

import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.view.expr.ViewEvalContext;

final class GetInstanceStateFunction extends BPMFunctionBase
{
	private BPMFunction func;

	GetInstanceStateFunction(BPMFunction function)
	{
		super(function);
		this.func = function;
	}

	@Override
	public final String getFunctionName()
	{
		return "GetInstanceState";
	}

	public final Object evalImpl(String funcName, ViewEvalContext context, Object[] args, IExecutor executor) throws Throwable
	{
		Document document = context.getForm().getDocument();
		DataTable bpmDataTable = (DataTable) document.getExpandData("BPM");
		if (bpmDataTable != null && bpmDataTable.size() > 0) {
			// State is read only after first(), so the value comes from the row that call selects.
			bpmDataTable.first();
			return bpmDataTable.getInt("State");
		}
		return -1;
	}
}
