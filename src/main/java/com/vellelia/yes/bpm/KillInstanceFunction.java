/*
 * KillInstance asks the BPM service to kill a process instance, with an optional audit text.
 * Passing -1 takes the instance from the WorkitemInfo cached on the current or parent form. In
 * that case it also clears that workitem from the form and its document, then reloads the
 * evaluating form. The function always returns true.
 */
package com.vellelia.yes.bpm;

import com.vellelia.yes.bpm.meta.transform.WorkitemInfo;
import com.vellelia.yes.bpm.serviceproxy.BPMServiceProxyFactory;
import com.vellelia.yes.view.util.ViewUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.IForm;

final class KillInstanceFunction extends BPMFunctionBase {
	private BPMFunction bpmFunction;

	KillInstanceFunction(BPMFunction bpmFunction) {
		super(bpmFunction);
		this.bpmFunction = bpmFunction;
	}

	public final Object evalImpl(String functionName, ViewEvalContext data, Object[] args, IExecutor callback) throws Throwable {
		IForm form = data.getForm();

		if (args.length <= 0) {
			throw new ViewException(117, ViewException.formatMessage(form, 117, new Object[]{functionName}));
		}

		// Argument 0 is the instance OID and argument 2 is the audit content; argument 1 matters
		// only when the OID is -1.
		long instanceOID = TypeConvertor.toLong(args[0]);

		String auditContent = "";
		if (args.length > 2) {
			auditContent = TypeConvertor.toString(args[2]);
		}
		if (instanceOID == -1) {
			boolean isParent = false;
			if (args.length > 1) {
				isParent = TypeConvertor.toBoolean(args[1]);
			}
			if (isParent) {
				form = form.getParentForm();
			}
			WorkitemInfo workitemInfo = (WorkitemInfo) form.getSysExpandValue("WorkitemInfo");
			long workitemInstanceID = workitemInfo.getInstanceID();
			BPMServiceProxyFactory.getInstance().newServiceProxy(data.getForm())
					.killInstance(workitemInstanceID, auditContent);
			// Clearing both the form cache and the document expand data stops the inplace toolbar
			// callback, which reads both, from rebuilding operations for the killed workitem.
			form.setSysExpandValue("WorkitemInfo", null);
			if (form.getDocument().getExpandData("WorkitemInfo") != null) {
				form.getDocument().putExpandData("WorkitemInfo", null);
			}
			// The reload targets the evaluating form, even when the parent's cache was the one
			// cleared.
			ViewUtil.viewReload(data.getForm());
		} else {
			// For an explicit OID, no form state is changed and no reload happens.
			BPMServiceProxyFactory.getInstance().newServiceProxy(data.getForm()).killInstance(instanceOID, auditContent);
		}
		return true;
	}

	@Override
	public final String getFunctionName() {
		return "KillInstance";
	}

}
