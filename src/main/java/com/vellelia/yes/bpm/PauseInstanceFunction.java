/*
 * PauseInstance asks the BPM service to pause a process instance, with an optional audit text.
 * Passing -1 takes the instance from the WorkitemInfo cached on the current or parent form. In
 * that case it clears that workitem from the form and its document, then reloads the evaluating
 * form. The function always returns true.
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

final class PauseInstanceFunction extends BPMFunctionBase {
	private BPMFunction bpmFunction;
	
	PauseInstanceFunction(BPMFunction bpmFunction) {
		super(bpmFunction);
		this.bpmFunction = bpmFunction;
	}

	public final Object evalImpl(String functionName, ViewEvalContext data, Object[] args, IExecutor callback) throws Throwable {
		IForm form = (IImplForm) data.getForm();
		if (args.length <= 0) {
			throw new ViewException(117, ViewException.formatMessage(form, 117, new Object[]{functionName}));
		}

		// Argument 0 is the instance OID and argument 2 is the audit content; argument 1 is read
		// only for -1.
		Long instanceOID = TypeConvertor.toLong(args[0]);

		String auditContent = "";
		if (args.length > 2) {
			auditContent = TypeConvertor.toString(args[2]);
		}
		// -1 selects the cached workitem; a true second argument selects the parent form's cache.
		if (instanceOID == -1) {
			boolean isParent = false;
			if (args.length > 1) {
				isParent = TypeConvertor.toBoolean(args[1]);
			}
			if (isParent) {
				form = form.getParentForm();
			}
			WorkitemInfo workitemInfo = (WorkitemInfo) form.getSysExpandValue("WorkitemInfo");
			Long workitemInstanceID = workitemInfo.getInstanceID();
			BPMServiceProxyFactory.getInstance().newServiceProxy(data.getForm())
					.pauseInstance(workitemInstanceID, auditContent);
			// Both cached copies are cleared so that, after the reload, the inplace toolbar
			// callback finds no workitem to build operations from.
			form.setSysExpandValue("WorkitemInfo", null);
			if (form.getDocument().getExpandData("WorkitemInfo") != null) {
				form.getDocument().putExpandData("WorkitemInfo", null);
			}
			// The reload targets the evaluating form, not the parent.
			ViewUtil.viewReload(data.getForm());
		} else {
			// For an explicit OID, only the service call is made and the form is left untouched.
			BPMServiceProxyFactory.getInstance().newServiceProxy(data.getForm()).
															pauseInstance(instanceOID, auditContent);
		}
		return true;
	}

	@Override
	public final String getFunctionName() {
		return "PauseInstance";
	}

}
