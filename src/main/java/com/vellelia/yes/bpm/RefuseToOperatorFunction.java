/*
 * Script function RefuseToOperator: sends the form's current WorkitemInfo and a target operator ID
 * to the BPM service proxy's RefuseToOperator call. Unlike the recall functions, it leaves the
 * form's cached workitem info and its view as they are.
 */
package com.vellelia.yes.bpm;

import com.vellelia.yes.bpm.meta.transform.WorkitemInfo;
import com.vellelia.yes.bpm.serviceproxy.BPMServiceProxyFactory;
import com.vellelia.yes.view.base.IImplForm;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.expr.ViewEvalContext;

final class RefuseToOperatorFunction extends BPMFunctionBase {
	private BPMFunction bpmFunction;

	RefuseToOperatorFunction(BPMFunction function) {
		super(function);
		this.bpmFunction = function;
	}

	public final Object evalImpl(String name, ViewEvalContext context, Object[] args, IExecutor executor) throws Throwable {
		IImplForm form = (IImplForm) context.getForm();
		// The operator ID argument is required. With no arguments, a ViewException with code 117
		// is raised, its message formatted with the function name.
		if (args.length <= 0) {
			throw new ViewException(117, ViewException.formatMessage(form, 117, new Object[] { name }));
		} else {
			Long operatorID = TypeConvertor.toLong(args[0]);
			// The workitem being refused comes from the form's system value, not from an argument.
			WorkitemInfo workitemInfo = (WorkitemInfo) form.getSysExpandValue("WorkitemInfo");
			BPMServiceProxyFactory.getInstance().newServiceProxy(context.getForm()).RefuseToOperator(workitemInfo, operatorID);
			return Boolean.TRUE;
		}
	}

	public final String getFunctionName() {
		return "RefuseToOperator";
	}
}
