/*
 * Expression function that converts args[0] to a delegation record ID and asks the form's BPM
 * service proxy to delete that record, optionally naming a delegater in args[1]. It returns true
 * after the call.
 */
package com.vellelia.yes.bpm;

import com.vellelia.yes.bpm.serviceproxy.BPMServiceProxyFactory;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.IForm;

/**
 * Deletes a delegation record by ID.
 */
final class DeleteDelegateDataFunction extends BPMFunctionBase {

	private BPMFunction bpmFunction;

	DeleteDelegateDataFunction(BPMFunction f){
		super(f);
		this.bpmFunction = f;
	}
	
	@Override
	public Object evalImpl(String name, ViewEvalContext ctx, Object[] args,	IExecutor executor) throws Throwable {
		IForm form = ctx.getForm();
		// An empty argument list raises ViewException 117 with the function name.
		if (args.length <= 0) {
	        throw new ViewException(117, ViewException.formatMessage(form, 117, new Object[]{name}));
        }
		// TypeConvertor.toLong decides how a string or number becomes the ID, and the value is not
		// range-checked here.
		Long cdid = TypeConvertor.toLong(args[0]);
		// With no second argument, an empty delegater string is passed to the service.
		String delegater = "";
		if(args.length > 1){
			delegater = TypeConvertor.toString(args[1]);
		}
		BPMServiceProxyFactory.getInstance().newServiceProxy(form).deleteDelegateData(cdid, delegater);
        return true;
		
	}

	@Override
	public String getFunctionName() {
		return "DeleteDelegateData";
	}

}
