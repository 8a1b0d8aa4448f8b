/*
 * Script function that requires one argument, converts it to a Long delegate ID and asks a BPM
 * service proxy for the current form to update that delegate's data state. It returns TRUE once
 * the service call returns without throwing.
 */
package com.vellelia.yes.bpm;

import com.vellelia.yes.bpm.serviceproxy.BPMServiceProxyFactory;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.IForm;

/**
 * Script function SetDelegateDataInUse(delegateID). Always marks the delegate data state as TRUE.
 */
final class SetDelegateDataInUseFunction extends BPMFunctionBase {
	private BPMFunction bpmFunction;

	SetDelegateDataInUseFunction(BPMFunction function) {
		super(function);
		this.bpmFunction = function;
	}

	public final Object evalImpl(String name, ViewEvalContext context, Object[] args, IExecutor executor) throws Throwable {
		IForm form = context.getForm();
		// An empty argument list raises error 117, with the message formatted from the name passed
		// to evalImpl.
		if (args.length <= 0) {
			throw new ViewException(117, ViewException.formatMessage(form, 117, new Object[] { name }));
		} else {
			// Only the first argument is read; any further arguments are ignored.
			Long delegateID = TypeConvertor.toLong(args[0]);
			// A proxy is requested from the factory on every call, built for this form.
			BPMServiceProxyFactory.getInstance().newServiceProxy(form).updateDelegateDataState(delegateID, Boolean.TRUE);
			return Boolean.TRUE;
		}
	}

	// registered under an additional alias name
	final Object[] getImplRow() {
		// Row layout: primary name, alias, implementation.
		return new Object[] { "SetDelegateDataInUse", "EnableDelegateData", this };
	}

	public final String getFunctionName() {
		return "SetDelegateDataInUse";
	}
}
