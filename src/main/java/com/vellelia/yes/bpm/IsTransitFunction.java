/*
 * IsTransit asks the BPM service whether a workitem is in transit, resolving the ID -1 to the
 * workitem cached on the current or parent form.
 */
package com.vellelia.yes.bpm;

import com.vellelia.yes.bpm.common.exception.BPMError;
import com.vellelia.yes.bpm.meta.transform.WorkitemInfo;
import com.vellelia.yes.bpm.serviceproxy.BPMServiceProxyFactory;
import com.vellelia.yes.view.base.IImplForm;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.expr.ViewEvalContext;

final class IsTransitFunction extends BPMFunctionBase {
	private BPMFunction bpmFunction;
	
	IsTransitFunction(BPMFunction bpmFunction) {
		super(bpmFunction);
		this.bpmFunction = bpmFunction;
	}

	@Override
	final String getFunctionName() {
		return "IsTransit";
	}

	public final Object evalImpl(String functionName, ViewEvalContext data, Object[] args, IExecutor callback) throws Throwable{
		// With no arguments, the function throws BPM error 6 at the end instead of returning.
		if (args.length > 0) {
			Long workitemID = TypeConvertor.toLong(args[0]);
			// -1 means "use the form's cached workitem"; a true second argument picks the parent
			// form's cache instead.
			if (workitemID == -1) {
				boolean isParent = false;
				if (args.length > 1) {
					isParent = TypeConvertor.toBoolean(args[1]);
				}
				IImplForm form = (IImplForm) data.getForm();
				if(isParent) {
					form = (IImplForm) form.getParentForm();
				}
				WorkitemInfo workitemInfo = (WorkitemInfo) form.getSysExpandValue("WorkitemInfo");
				if (workitemInfo == null) {
					// When no workitem is cached, the result is false and the service is not
					// called.
					return false;
				} else {
					workitemID = workitemInfo.getWorkitemID();
				}
			}
			// The proxy is built for the evaluating form even when the workitem ID came from the
			// parent form.
			return BPMServiceProxyFactory.getInstance().newServiceProxy(data.getForm()).isTransit(workitemID);
		}
		throw BPMError.getBPMError(data.getEnv(), 6, new Object[0]);
	}

}
