/*
 * Forces the workflow on the current form to a given station. It requires the form's WorkitemInfo,
 * sends the instance ID with the station and answer type to the service proxy, and then reloads
 * the view.
 */
package com.vellelia.yes.bpm;

import com.vellelia.yes.bpm.common.exception.BPMError;
import com.vellelia.yes.bpm.meta.transform.WorkitemInfo;
import com.vellelia.yes.bpm.serviceproxy.BPMServiceProxyFactory;
import com.vellelia.yes.view.util.ViewUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.IForm;

final class ForcibleMoveFunction extends BPMFunctionBase {

	private BPMFunction bpmFunction;

	ForcibleMoveFunction(BPMFunction f) {
		super(f);
		this.bpmFunction = f;
	}

	@Override
	final String getFunctionName() {
		return "ForcibleMove";
	}

	@Override
	public Object evalImpl(String name, ViewEvalContext ctx, Object[] args, IExecutor executor) throws Throwable {
		IForm form = ctx.getForm();
		// Both the station ID and the answer type are required; fewer than two arguments raises
		// ViewException 117.
		if (args.length < 2) {
			throw new ViewException(117, 
					ViewException.formatMessage(form, 117, new Object[]{name}));
		}
		int stationID = TypeConvertor.toInteger(args[0]);
		int answerType = TypeConvertor.toInteger(args[1]);
		
		WorkitemInfo info = (WorkitemInfo) form.getSysExpandValue("WorkitemInfo");
		// A form without WorkitemInfo is rejected with BPM error 6 before any service call is
		// made.
		if (info == null) {
			throw BPMError.getBPMError(ctx.getEnv(), 6, new Object[0]);
		}
		long workitemID = info.getInstanceID();
		BPMServiceProxyFactory.getInstance().newServiceProxy(ctx.getForm())
				.forcibleMove(workitemID, stationID, answerType);
		// The view is reloaded only after forcibleMove returns. If the move throws, the reload is
		// skipped.
		ViewUtil.viewReload(ctx.getForm());
		// Returns null, whereas the sibling functions return true, so callers testing the result
		// see no truthy value.
		return null;
	}

}
