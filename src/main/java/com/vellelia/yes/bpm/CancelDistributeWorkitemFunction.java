/*
 * Cancels the distribution of a workitem through the BPM service proxy. An explicit ID is used
 * directly, and -1 means the workitem shown on the current form.
 */
package com.vellelia.yes.bpm;

import com.vellelia.yes.bpm.meta.transform.WorkitemInfo;
import com.vellelia.yes.bpm.serviceproxy.BPMServiceProxyFactory;
import com.vellelia.yes.view.base.IImplForm;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.expr.ViewEvalContext;

final class CancelDistributeWorkitemFunction extends BPMFunctionBase {

	private BPMFunction bpmFunction;

	CancelDistributeWorkitemFunction(BPMFunction f){
		super(f);
		this.bpmFunction = f;
	}
	
	@Override
	public Object evalImpl(String name, ViewEvalContext ctx, Object[] args,	IExecutor executor) throws Throwable {
		IImplForm form = (IImplForm) ctx.getForm();
		// At least one argument, the workitem ID, is required; otherwise ViewException 117 is
		// thrown.
		if (args.length <= 0) {
			throw new ViewException(117, ViewException.formatMessage(form, 117, new Object[]{name}));
		}

		Long workitemID = TypeConvertor.toLong(args[0]);
		// With -1 the ID is taken from the form's WorkitemInfo system value. If that value is
		// absent, the call to info fails.
		if(workitemID == -1L){
			WorkitemInfo info = (WorkitemInfo) form.getSysExpandValue("WorkitemInfo");
			workitemID = info.getWorkitemID(); 
		}else{
			WorkitemInfo info = new WorkitemInfo();
			info.setWorkitemID(workitemID);
		}
		// The proxy is created for the cast IImplForm, so the form must implement that interface.
		BPMServiceProxyFactory.getInstance().newServiceProxy(form).cancelDistributeWorkitem(workitemID);
		return true;
		
	}

	@Override
	final String getFunctionName() {
		return "CancelDistributeWorkitem";
	}

}
