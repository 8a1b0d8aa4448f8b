/*
 * Expression function that turns args[0] into a delegation record ID and calls
 * updateDelegateDataState with false on the form's service proxy, returning true afterwards;
 * arguments after the first are ignored.
 */
package com.vellelia.yes.bpm;

import com.vellelia.yes.bpm.serviceproxy.BPMServiceProxyFactory;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.IForm;

/**
 * Marks a delegation record as disabled by setting its state to false, without deleting it.
 */
final class DisableDelegateDataFunction extends BPMFunctionBase {

	private BPMFunction bpmFunction;

	DisableDelegateDataFunction(BPMFunction f){
		super(f);
		this.bpmFunction = f;
	}
	
	@Override
	public Object evalImpl(String name, ViewEvalContext ctx, Object[] args, IExecutor executor) throws Throwable {
		IForm form = ctx.getForm();
		// Calling with no arguments at all raises ViewException 117, carrying the function name.
		if (args.length <= 0) {
	        throw new ViewException(117, ViewException.formatMessage(form, 117, new Object[]{name}));
        }
		Long cdid = TypeConvertor.toLong(args[0]);
		// Each call asks the factory for a new proxy rather than keeping one in a field.
		BPMServiceProxyFactory.getInstance().newServiceProxy(form).updateDelegateDataState(cdid, false);
        return true;
	}

	@Override
	public String getFunctionName() {
		return "DisableDelegateData";
	}
}
