/*
 * Ends a workflow instance with an optional comment. Called with -1, it resolves the instance from
 * the form's WorkitemInfo, optionally on the parent form, then clears that workitem state and
 * reloads the view. Any other ID is passed straight to endInstance without touching form state.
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
import com.vellelia.yigo.view.model.IForm;

final class EndInstanceFunction extends BPMFunctionBase {

	private BPMFunction bpmFunction;

	EndInstanceFunction(BPMFunction f){
		super(f);
		this.bpmFunction = f;
	}
	
	@Override
	public Object evalImpl(String name, ViewEvalContext ctx, Object[] args,	IExecutor executor) throws Throwable {
		IForm form = (IImplForm) ctx.getForm();
		if (args.length <= 0) {
			throw new ViewException(117, ViewException.formatMessage(form, 117, new Object[]{name}));
		}

		// Arguments are: args[0] the ID or -1, args[1] whether to use the parent form, and args[2]
		// the comment. The comment defaults to an empty string when there are only one or two
		// arguments.
		long workitemID = TypeConvertor.toLong(args[0]);
		String comment = "";
		if(args.length > 2){
			comment = TypeConvertor.toString(args[2]);
		}
		if(workitemID == -1){
			boolean mainForm = false;
			if(args.length > 1){
				mainForm = TypeConvertor.toBoolean(args[1]);
			}
			// When args[1] is true, the WorkitemInfo is read and cleared on the parent form
			// instead of the calling form.
			if(mainForm){
				form = form.getParentForm();
			}
			WorkitemInfo info = (WorkitemInfo) form.getSysExpandValue("WorkitemInfo");
	    	long instanceID = info.getInstanceID();
	    	BPMServiceProxyFactory.getInstance().newServiceProxy(ctx.getForm()).endInstance(instanceID, comment);
			// The workitem state is cleared on both the form and its document only after
			// endInstance returns. If the service call throws, the form keeps its state.
			form.setSysExpandValue("WorkitemInfo", null);
			if(form.getDocument().getExpandData("WorkitemInfo") != null){
				form.getDocument().putExpandData("WorkitemInfo", null);
			}
			// The view reload always targets the calling form, even when the parent form's state
			// was cleared.
			ViewUtil.viewReload(ctx.getForm());
		}else{
			BPMServiceProxyFactory.getInstance().newServiceProxy(ctx.getForm()).endInstance(workitemID, comment);
		}
		return true;
	}

	@Override
	public String getFunctionName() {
		return "EndInstance";
	}

}
