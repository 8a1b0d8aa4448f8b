/*
 * Queries the BPM service for the nodes valid at this point of a process. The arguments are a
 * resource ID, a process key, an optional by-original-version flag (default false) and an optional
 * version. The instance ID comes from the WorkitemInfo of the form or, failing that, of its parent
 * form, and stays -1 when neither has one.
 */
package com.vellelia.yes.bpm;

import com.vellelia.yes.bpm.meta.transform.WorkitemInfo;
import com.vellelia.yes.bpm.serviceproxy.BPMServiceProxyFactory;
import com.vellelia.yes.bpm.serviceproxy.IBPMServiceProxy;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.IForm;

final class GetValidNodesFunction extends BPMFunctionBase
{
	private BPMFunction func;

	GetValidNodesFunction(BPMFunction function)
	{
		super(function);
		this.func = function;
	}

	@Override
	public final String getFunctionName()
	{
		return "GetValidNodes";
	}

	public final Object evalImpl(String funcName, ViewEvalContext context, Object[] args, IExecutor executor) throws Throwable
	{
		IForm form = context.getForm();
		// Fewer than two arguments raise ViewException code 117, with the function name as the
		// message argument.
		if (args.length < 2) throw new ViewException(117, ViewException.formatMessage(form, 117, new Object[] { funcName }));
		Integer interResourceID = TypeConvertor.toInteger(args[0]);
		String processKey = TypeConvertor.toString(args[1]);
		boolean isByOriginalVersion = false;
		if (args.length > 2) isByOriginalVersion = TypeConvertor.toBoolean(args[2]);
		int version = -1;
		if (args.length > 3) version = TypeConvertor.toInteger(args[3]);
		// An explicit version of -1 is treated like a missing one: for example, args (5, "P") give
		// version = BPMFunction.getProcessVer(context).
		if (version == -1) version = BPMFunction.getProcessVer(context);
		long instanceID = -1;
		if (form.getSysExpandValue("WorkitemInfo") != null) {
			WorkitemInfo workitemInfo = (WorkitemInfo) form.getSysExpandValue("WorkitemInfo");
			instanceID = workitemInfo.getInstanceID();
		}
		// Fall back to the parent form's workitem when this form has none
		if (instanceID == -1) {
			form = form.getParentForm();
			if (form != null && form.getSysExpandValue("WorkitemInfo") != null) {
				WorkitemInfo workitemInfo = (WorkitemInfo) form.getSysExpandValue("WorkitemInfo");
				instanceID = workitemInfo.getInstanceID();
			}
		}
		// form may now point at the parent, so the proxy is built from context.getForm(), the
		// evaluating form.
		IBPMServiceProxy service = BPMServiceProxyFactory.getInstance().newServiceProxy(context.getForm());
		return service.getValidNodes(interResourceID, processKey, instanceID, isByOriginalVersion, version);
	}
}
