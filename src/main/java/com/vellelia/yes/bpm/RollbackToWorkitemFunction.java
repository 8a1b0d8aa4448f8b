/*
 * Script function RollbackToWorkitem: rolls the process back to a given workitem through the BPM
 * service proxy, passing a Boolean flag from the optional second argument. Every call that returns
 * from the proxy then resets the form's cached WorkitemInfo and reloads the view.
 */
package com.vellelia.yes.bpm;

import com.vellelia.yes.bpm.serviceproxy.BPMServiceProxyFactory;
import com.vellelia.yes.view.base.IImplForm;
import com.vellelia.yes.view.util.ViewUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.expr.ViewEvalContext;

final class RollbackToWorkitemFunction extends BPMFunctionBase {
	private BPMFunction bpmFunction;

	RollbackToWorkitemFunction(BPMFunction function) {
		super(function);
		this.bpmFunction = function;
	}

	public final Object evalImpl(String name, ViewEvalContext context, Object[] args, IExecutor executor) throws Throwable {
		IImplForm form = (IImplForm) context.getForm();
		// args[0], the workitem ID, is required; without it ViewException code 117 is raised.
		if (args.length <= 0) {
			throw new ViewException(117, ViewException.formatMessage(form, 117, new Object[] { name }));
		} else {
			Long workitemID = TypeConvertor.toLong(args[0]);
			// Defaults to false when only the workitem ID is given. The flag goes to
			// rollbackToWorkitem as a Boolean object, not unboxed.
			Boolean flag = Boolean.valueOf(false);
			if (args.length > 1) {
				flag = TypeConvertor.toBoolean(args[1]);
			}

			BPMServiceProxyFactory.getInstance().newServiceProxy(context.getForm()).rollbackToWorkitem(workitemID, flag);
			// Both copies of WorkitemInfo are cleared so that neither the form nor its document
			// keeps the workitem from before the rollback.
			form.setSysExpandValue("WorkitemInfo", (Object) null);
			if (form.getDocument().getExpandData("WorkitemInfo") != null) {
				form.getDocument().putExpandData("WorkitemInfo", (Object) null);
			}

			ViewUtil.viewReload(form);
			return Boolean.TRUE;
		}
	}

	public final String getFunctionName() {
		return "RollbackToWorkitem";
	}
}
