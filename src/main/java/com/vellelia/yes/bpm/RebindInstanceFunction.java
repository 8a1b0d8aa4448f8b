/*
 * RebindInstance calls the BPM service's rebindInstance with the current form's key and document
 * OID, an optional audit text and, optionally, the document itself. It then drops the cached
 * workitem and reloads the form.
 */
package com.vellelia.yes.bpm;

import com.vellelia.yes.bpm.serviceproxy.BPMServiceProxyFactory;
import com.vellelia.yes.bpm.serviceproxy.IBPMServiceProxy;
import com.vellelia.yes.view.base.IImplForm;
import com.vellelia.yes.view.util.ViewUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.view.expr.ViewEvalContext;

final class RebindInstanceFunction extends BPMFunctionBase {
	private BPMFunction bpmFunction;

	RebindInstanceFunction(BPMFunction bpmFunction) {
		super(bpmFunction);
		this.bpmFunction = bpmFunction;
	}

	@Override
	final String getFunctionName() {
		return "RebindInstance";
	}

	public final Object evalImpl(String functionName, ViewEvalContext data, Object[] args, IExecutor callback) throws Throwable {
		String auditContent = "";
		boolean isRebindDoc = false;
		// Both arguments are optional: first the audit text (default empty), then whether to send
		// the document (default false).
		if (args.length > 0) {
			auditContent = TypeConvertor.toString(args[0]);
		}
		if (args.length > 1) {
			isRebindDoc = TypeConvertor.toBoolean(args[1]);
		}
		IImplForm form = (IImplForm) data.getForm();
		Document document = form.getDocument();
		IBPMServiceProxy serviceProxy = BPMServiceProxyFactory.getInstance().newServiceProxy(data.getForm());
		// When isRebindDoc is false, null is passed in place of the document.
		if (isRebindDoc) {
			serviceProxy.rebindInstance(form.getKey(), document.getOID(), auditContent, document);
		} else {
			serviceProxy.rebindInstance(form.getKey(), document.getOID(), auditContent, null);
		}
		// Clearing the form cache and the document copy stops the inplace toolbar callback from
		// offering operations of the old workitem after the reload.
		form.setSysExpandValue("WorkitemInfo", null);
		if (form.getDocument().getExpandData("WorkitemInfo") != null) {
			form.getDocument().putExpandData("WorkitemInfo", null);
		}
		ViewUtil.viewReload(form);
		return true;
	}
}
