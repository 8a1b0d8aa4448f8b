/*
 * Loads the recorded process path of a workflow instance through the form's BPM service proxy. The
 * instance ID is the first argument when any argument is given, and otherwise the OID of the
 * current form's document.
 */
package com.vellelia.yes.bpm;

import com.vellelia.yes.bpm.serviceproxy.BPMServiceProxyFactory;
import com.vellelia.yes.bpm.serviceproxy.IBPMServiceProxy;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.IForm;

final class GetProcessPathFunction extends BPMFunctionBase
{
	private BPMFunction func;

	GetProcessPathFunction(BPMFunction function)
	{
		super(function);
		this.func = function;
	}

	@Override
	public final String getFunctionName()
	{
		return "GetProcessPath";
	}

	public final Object evalImpl(String funcName, ViewEvalContext context, Object[] args, IExecutor executor) throws Throwable
	{
		Long instanceID = null;
		// Arguments after the first are ignored.
		if (args.length > 0) instanceID = TypeConvertor.toLong(args[0]);
		else {
			IForm form = context.getForm();
			if (form != null) {
				Document document = form.getDocument();
				if (document != null) instanceID = document.getOID();
			}
		}
		// With no argument and no form or document, instanceID is still null here and is passed on
		// as null.
		IBPMServiceProxy service = BPMServiceProxyFactory.getInstance().newServiceProxy(context.getForm());
		return service.loadProcessPath(instanceID);
	}
}
