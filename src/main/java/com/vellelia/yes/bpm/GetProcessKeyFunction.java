/*
 * Returns the process key stored in column ProcessKey of the document's BPM expand table, taken
 * from the row selected by first().
 */
package com.vellelia.yes.bpm;

import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.IForm;

final class GetProcessKeyFunction extends BPMFunctionBase
{
	private BPMFunction func;

	GetProcessKeyFunction(BPMFunction function)
	{
		super(function);
		this.func = function;
	}

	@Override
	public final String getFunctionName()
	{
		return "GetProcessKey";
	}

	public final Object evalImpl(String funcName, ViewEvalContext context, Object[] args, IExecutor executor) throws Throwable
	{
		IForm form = context.getForm();
		Document document = form.getDocument();
		DataTable bpmDataTable = (DataTable) document.getExpandData("BPM");
		// Stays empty when the table is missing or has no rows, so callers get an empty string
		// rather than null in those cases; a row's value is returned as getString yields it.
		String processKey = "";
		if (bpmDataTable != null && bpmDataTable.size() > 0) {
			bpmDataTable.first();
			processKey = bpmDataTable.getString("ProcessKey");
		}
		return processKey;
	}
}
