/*
 * IsInstanceStarted asks the BPM service whether a process instance has started. It takes the
 * instance OID from the first argument or, when there are no arguments, from the OID of the
 * current form's document.
 */
package com.vellelia.yes.bpm;

import com.vellelia.yes.bpm.serviceproxy.BPMServiceProxyFactory;
import com.vellelia.yes.bpm.serviceproxy.IBPMServiceProxy;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.IForm;

final class IsInstanceStartedFunction extends BPMFunctionBase {
	private BPMFunction bpmFunction;

	IsInstanceStartedFunction(BPMFunction bpmFunction) {
		super(bpmFunction);
		this.bpmFunction = bpmFunction;
	}

	@Override
	public final String getFunctionName() {
		return "IsInstanceStarted";
	}

	public final Object evalImpl(String functionName, ViewEvalContext data, Object[] args, IExecutor callback) throws Throwable {
		// Stays null when no argument is given and the form or its document is missing, and is
		// still passed to the proxy.
		Long instanceOid = null;
		if (args.length > 0) {
			instanceOid = TypeConvertor.toLong(args[0]);
		} else {
			IForm form = data.getForm();
			if (form != null) {
				Document document = form.getDocument();
				if (document != null) {
					instanceOid = document.getOID();
				}
			}
		}
		// The proxy is created for the evaluating form whichever way the OID was obtained.
		IBPMServiceProxy proxy = BPMServiceProxyFactory.getInstance().newServiceProxy(data.getForm());
		Boolean isStart = proxy.isInstanceStarted(instanceOid);
		return isStart;
	}

}
