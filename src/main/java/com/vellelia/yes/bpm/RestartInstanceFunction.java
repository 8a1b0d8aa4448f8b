/*
 * Script function RestartInstance: restarts a BPM instance by instance ID through a proxy built
 * for the current form. The ID argument is mandatory. The sentinel -1 swaps in the instance ID
 * from the form's cached WorkitemInfo, and only on that path is the cache cleared and the view
 * reloaded.
 */
package com.vellelia.yes.bpm;

import com.vellelia.yes.bpm.meta.transform.WorkitemInfo;
import com.vellelia.yes.bpm.serviceproxy.BPMServiceProxyFactory;
import com.vellelia.yes.view.base.IImplForm;
import com.vellelia.yes.view.util.ViewUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.expr.ViewEvalContext;

final class RestartInstanceFunction extends BPMFunctionBase {
	private BPMFunction bpmFunction;

	RestartInstanceFunction(BPMFunction function) {
		super(function);
		this.bpmFunction = function;
	}

	public final Object evalImpl(String name, ViewEvalContext context, Object[] args, IExecutor executor) throws Throwable {
		IImplForm form = (IImplForm) context.getForm();
		// Calling with no arguments raises ViewException code 117. Unlike RecallInstance there is
		// no default, so -1 must be passed explicitly to target the current workitem.
		if (args.length <= 0) {
			throw new ViewException(117, ViewException.formatMessage(form, 117, new Object[] { name }));
		} else {
			long instanceID = TypeConvertor.toLong(args[0]).longValue();
			// -1 means: restart the instance of the current form's workitem
			if (instanceID == -1L) {
				// Read before the restart because the cache is cleared right after. For any other
				// ID, the form's cache and view are left untouched.
				WorkitemInfo workitemInfo = (WorkitemInfo) form.getSysExpandValue("WorkitemInfo");
				long currentInstanceID = workitemInfo.getInstanceID();
				BPMServiceProxyFactory.getInstance().newServiceProxy(context.getForm()).restartInstance(currentInstanceID);
				form.setSysExpandValue("WorkitemInfo", (Object) null);
				if (form.getDocument().getExpandData("WorkitemInfo") != null) {
					form.getDocument().putExpandData("WorkitemInfo", (Object) null);
				}

				ViewUtil.viewReload(context.getForm());
			} else {
				BPMServiceProxyFactory.getInstance().newServiceProxy(context.getForm()).restartInstance(instanceID);
			}

			return Boolean.TRUE;
		}
	}

	public final String getFunctionName() {
		return "RestartInstance";
	}
}
