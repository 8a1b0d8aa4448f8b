/*
 * Script function RecallInstance: recalls a BPM process instance by instance ID through a proxy
 * built for the current form, with an optional extra-info string. Only the sentinel -1 resolves
 * the instance from the WorkitemInfo cached on the form. That path also clears the cached workitem
 * info and reloads the view, while an explicit ID leaves the form untouched.
 */
package com.vellelia.yes.bpm;

import com.vellelia.yes.bpm.meta.transform.WorkitemInfo;
import com.vellelia.yes.bpm.serviceproxy.BPMServiceProxyFactory;
import com.vellelia.yes.view.base.IImplForm;
import com.vellelia.yes.view.util.ViewUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.expr.ViewEvalContext;

final class RecallInstanceFunction extends BPMFunctionBase {
	private BPMFunction bpmFunction;

	RecallInstanceFunction(BPMFunction function) {
		super(function);
		this.bpmFunction = function;
	}

	final String getFunctionName() {
		return "RecallInstance";
	}

	public final Object evalImpl(String name, ViewEvalContext context, Object[] args, IExecutor executor) throws Throwable {
		// Defaults to -1, so a call with no arguments takes the current-workitem branch. Unlike
		// RecallInstanceByOID, a 0 or another negative value goes to the explicit-ID branch.
		long instanceID = -1L;
		if (args.length > 0) {
			instanceID = TypeConvertor.toLong(args[0]).longValue();
		}

		String extraInfo = "";
		if (args.length > 1) {
			extraInfo = TypeConvertor.toString(args[1]);
		}

		// -1 means: recall the instance of the current form's workitem
		if (instanceID == -1L) {
			IImplForm form = (IImplForm) context.getForm();
			// The cached WorkitemInfo is read before the recall call because it is cleared right
			// after.
			WorkitemInfo workitemInfo = (WorkitemInfo) form.getSysExpandValue("WorkitemInfo");
			long currentInstanceID = workitemInfo.getInstanceID();
			BPMServiceProxyFactory.getInstance().newServiceProxy(context.getForm()).recallInstance(currentInstanceID, extraInfo);
			form.setSysExpandValue("WorkitemInfo", (Object) null);
			if (form.getDocument().getExpandData("WorkitemInfo") != null) {
				form.getDocument().putExpandData("WorkitemInfo", (Object) null);
			}

			ViewUtil.viewReload(context.getForm());
		} else {
			BPMServiceProxyFactory.getInstance().newServiceProxy(context.getForm()).recallInstance(instanceID, extraInfo);
		}

		return Boolean.TRUE;
	}
}
