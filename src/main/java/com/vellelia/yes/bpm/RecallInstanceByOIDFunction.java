/*
 * Script function RecallInstanceByOID: recalls a BPM instance identified by a document OID, using
 * a service proxy built for the current form. A positive OID argument is sent as is and nothing
 * else changes. Otherwise the OID of the form's document is used, and then the form's cached
 * workitem info is cleared and the view is reloaded to show the state after the recall.
 */
package com.vellelia.yes.bpm;

import com.vellelia.yes.bpm.serviceproxy.BPMServiceProxyFactory;
import com.vellelia.yes.view.base.IImplForm;
import com.vellelia.yes.view.util.ViewUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.view.expr.ViewEvalContext;

final class RecallInstanceByOIDFunction extends BPMFunctionBase {
	private BPMFunction bpmFunction;

	RecallInstanceByOIDFunction(BPMFunction function) {
		super(function);
		this.bpmFunction = function;
	}

	final String getFunctionName() {
		return "RecallInstanceByOID";
	}

	public final Object evalImpl(String name, ViewEvalContext context, Object[] args, IExecutor executor) throws Throwable {
		// -1 is the default when no argument is passed. It routes to the current-document branch
		// below, and so does zero or any other non-positive value.
		Long oid = Long.valueOf(-1L);
		if (args.length > 0) {
			oid = TypeConvertor.toLong(args[0]);
		}

		String extraInfo = "";
		if (args.length > 1) {
			extraInfo = TypeConvertor.toString(args[1]);
		}

		if (oid.longValue() > 0L) {
			BPMServiceProxyFactory.getInstance().newServiceProxy(context.getForm()).recallInstanceByOID(oid, extraInfo);
		} else {
			// No valid OID given: use the OID of the current form's document
			IImplForm form = (IImplForm) context.getForm();
			if (form != null) {
				Document document = form.getDocument();
				if (document != null) {
					oid = document.getOID();
				}
			}

			BPMServiceProxyFactory.getInstance().newServiceProxy(context.getForm()).recallInstanceByOID(oid, extraInfo);
			// WorkitemInfo is cleared both as a form system value and, if present, in the
			// document's expand data, so the reloaded view does not keep the recalled workitem.
			form.setSysExpandValue("WorkitemInfo", (Object) null);
			if (form.getDocument().getExpandData("WorkitemInfo") != null) {
				form.getDocument().putExpandData("WorkitemInfo", (Object) null);
			}

			ViewUtil.viewReload(context.getForm());
		}

		return Boolean.TRUE;
	}
}
