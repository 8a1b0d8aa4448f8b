/*
 * Asks the BPM service who participates in the node after the form's current workitem. The process
 * key comes from column ProcessKey of the document's BPM expand table, and the workitem ID comes
 * from the form's WorkitemInfo system value. A missing or empty key short-circuits to
 * Boolean.FALSE; otherwise the proxy's DataTable result is returned, so callers can see either
 * type.
 */
package com.vellelia.yes.bpm;

import com.vellelia.yes.bpm.meta.transform.WorkitemInfo;
import com.vellelia.yes.bpm.serviceproxy.BPMServiceProxyFactory;
import com.vellelia.yes.bpm.serviceproxy.IBPMServiceProxy;
import com.vellelia.yes.view.base.IImplForm;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.IForm;

final class GetNextNodeParticipatorFunction extends BPMFunctionBase
{
	private BPMFunction func;

	GetNextNodeParticipatorFunction(BPMFunction function)
	{
		super(function);
		this.func = function;
	}

	@Override
	public final String getFunctionName()
	{
		return "GetNextNodeParticipator";
	}

	public final Object evalImpl(String funcName, ViewEvalContext context, Object[] args, IExecutor executor) throws Throwable
	{
		IForm form = context.getForm();
		// The cast requires the evaluating form to implement IImplForm.
		IImplForm implForm = (IImplForm) form;
		WorkitemInfo workitemInfo = (WorkitemInfo) implForm.getSysExpandValue("WorkitemInfo");
		String processKey = "";
		DataTable bpmDataTable = (DataTable) implForm.getDocument().getExpandData("BPM");
		if (bpmDataTable != null && bpmDataTable.size() > 0) {
			bpmDataTable.first();
			processKey = bpmDataTable.getString("ProcessKey");
		}
		IBPMServiceProxy bpmServiceProxy = BPMServiceProxyFactory.getInstance().newServiceProxy(form);
		// A null from getString and an empty string are treated alike.
		if (processKey == null || processKey.length() == 0) {
			return Boolean.FALSE;
		} else {
			return bpmServiceProxy.getNextNodeParticipator(workitemInfo.getWorkitemID(), processKey);
		}
	}
}
