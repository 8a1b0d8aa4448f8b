/*
 * Applies one state action to every instance selected on the current form. The process and node
 * keys come from form parameters, and the action ID and comment come from the call arguments; all
 * of them go to the service proxy in a single batch call.
 */
package com.vellelia.yes.bpm;

import com.vellelia.yes.bpm.serviceproxy.BPMServiceProxyFactory;
import com.vellelia.yes.view.util.BatchUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.IForm;

import java.util.List;

final class BatchStateActionFunction extends BPMFunctionBase{
	private BPMFunction bpmFunction;

	BatchStateActionFunction(BPMFunction f){
		super(f);
		this.bpmFunction = f;
	}
	
	@Override
	public Object evalImpl(String name, ViewEvalContext ctx, Object[] args,	IExecutor executor) throws Throwable {
		IForm form = ctx.getForm();
		// Both the action ID and the comment are required. Fewer than two arguments raises
		// ViewException 117, formatted with the function name.
		if (args.length < 2) {
			throw new ViewException(117, 
					ViewException.formatMessage(form, 117, new Object[]{name}));
		}
		
		// These keys are read from form parameters, not arguments, so the form must carry
		// BPM_PROCESS_KEY and BPM_ACTION_NODE_KEY for the batch call to target a process and node.
		String processKey = TypeConvertor.toString(form.getParameter("BPM_PROCESS_KEY"));
		String nodeKey = TypeConvertor.toString(form.getParameter("BPM_ACTION_NODE_KEY"));
		// The selected OIDs are used as instance IDs. If nothing is selected, an empty list is
		// passed on.
		List<Long> instanceIDs = BatchUtil.getSelectOIDs(ctx.getForm(),true);
		int actionID = TypeConvertor.toInteger(args[0]);		//通过返回值
		String comment = TypeConvertor.toString(args[1]);	//意见
		
		BPMServiceProxyFactory.getInstance().newServiceProxy(ctx.getForm())
				.batchStateAction(processKey, nodeKey, instanceIDs, actionID, comment);
		
		return true;
	}

	@Override
	public String getFunctionName() {
		return "BatchStateAction";
	}
}
