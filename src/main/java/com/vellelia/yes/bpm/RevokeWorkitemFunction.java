/*
 * Script function RevokeWorkitem: revokes a workitem by ID through the BPM service proxy, then
 * clears the form's cached WorkitemInfo and reloads the view. Unlike the instance functions there
 * is no -1 sentinel, and the reset and reload happen after every call that returns.
 */
package com.vellelia.yes.bpm;

import com.vellelia.yes.bpm.serviceproxy.BPMServiceProxyFactory;
import com.vellelia.yes.view.base.IImplForm;
import com.vellelia.yes.view.util.ViewUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.expr.ViewEvalContext;

final class RevokeWorkitemFunction extends BPMFunctionBase {
	private BPMFunction bpmFunction;

	RevokeWorkitemFunction(BPMFunction function) {
		super(function);
		this.bpmFunction = function;
	}

	final String getFunctionName() {
		return "RevokeWorkitem";
	}

	public final Object evalImpl(String name, ViewEvalContext context, Object[] args, IExecutor executor) throws Throwable {
		IImplForm form = (IImplForm) context.getForm();
		// The workitem ID is mandatory: with no arguments, ViewException code 117 is thrown before
		// any service call. A second argument supplies extra info and defaults to an empty string.
		if (args.length <= 0) {
			throw new ViewException(117, ViewException.formatMessage(form, 117, new Object[] { name }));
		} else {
			Long workitemID = TypeConvertor.toLong(args[0]);
			String extraInfo = "";
			if (args.length > 1) {
				extraInfo = TypeConvertor.toString(args[1]);
			}

			BPMServiceProxyFactory.getInstance().newServiceProxy(context.getForm()).revokeWorkitem(workitemID, extraInfo);
			// Cleared only after the proxy call returns, so if revocation throws, the cached
			// workitem stays in place and no reload runs.
			form.setSysExpandValue("WorkitemInfo", (Object) null);
			if (form.getDocument().getExpandData("WorkitemInfo") != null) {
				form.getDocument().putExpandData("WorkitemInfo", (Object) null);
			}

			ViewUtil.viewReload(form);
			return Boolean.TRUE;
		}
	}
}
