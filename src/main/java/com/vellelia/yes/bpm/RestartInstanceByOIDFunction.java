/*
 * Script function RestartInstanceByOID: restarts the BPM instance tied to a document OID. With an
 * argument, the OID is used directly and the form is left alone. With none, the OID comes from the
 * current form's document, then the cached workitem info is cleared and the view reloaded. Unlike
 * RecallInstanceByOID, this branch checks form and document for null before clearing.
 */
package com.vellelia.yes.bpm;

import com.vellelia.yes.bpm.serviceproxy.BPMServiceProxyFactory;
import com.vellelia.yes.view.base.IImplForm;
import com.vellelia.yes.view.util.ViewUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.view.expr.ViewEvalContext;

final class RestartInstanceByOIDFunction extends BPMFunctionBase {
	private BPMFunction bpmFunction;

	RestartInstanceByOIDFunction(BPMFunction function) {
		super(function);
		this.bpmFunction = function;
	}

	public final Object evalImpl(String name, ViewEvalContext context, Object[] args, IExecutor executor) throws Throwable {
		// Stays null when there is no argument and no form document; in that case null is what the
		// proxy receives.
		Long oid = null;
		if (args.length > 0) {
			oid = TypeConvertor.toLong(args[0]);
			BPMServiceProxyFactory.getInstance().newServiceProxy(context.getForm()).restartInstanceByOID(oid);
		} else {
			// No OID given: use the OID of the current form's document
			IImplForm form = (IImplForm) context.getForm();
			if (form != null) {
				Document document = form.getDocument();
				if (document != null) {
					oid = document.getOID();
				}
			}

			// The restart runs before the cache is cleared, so if the service call throws, the
			// form keeps its WorkitemInfo and no reload happens.
			BPMServiceProxyFactory.getInstance().newServiceProxy(context.getForm()).restartInstanceByOID(oid);
			if (form != null) {
				form.setSysExpandValue("WorkitemInfo", (Object) null);
				if (form.getDocument() != null && form.getDocument().getExpandData("WorkitemInfo") != null) {
					form.getDocument().putExpandData("WorkitemInfo", (Object) null);
				}
			}

			ViewUtil.viewReload(context.getForm());
		}

		return Boolean.TRUE;
	}

	public final String getFunctionName() {
		return "RestartInstanceByOID";
	}
}
