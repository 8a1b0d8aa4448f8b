/*
 * Script function that refreshes the calling form by its operation state. State 1 closes the form.
 * State 2 reloads the document from the service using the filter map's OID, the filter map and the
 * condition parameters, sets the state to 0, installs the document and shows it. Other states are
 * left untouched, and true is always returned.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.proxy.ServiceProxyFactory;

/**
 * 刷新表单
 */
final class RefreshForm extends BaseViewFunctionImpl {
	
	private ViewBasisFunction basisFunction;
	
	RefreshForm(ViewBasisFunction caller) {
		this.basisFunction = caller;
	}
	
	@Override
	public Object evalImpl(String name, ViewEvalContext context, Object[] args, IExecutor executor) throws Throwable {
		IForm form = context.getForm();
		if (form.getOperationState() == 1) {
			form.close();
		}
		else if (form.getOperationState() == 2) {
			Document document = ServiceProxyFactory.getInstance().newProxy(form.getVE()).loadByForm(form, form.getMetaForm(), form.getFilterMap().getOID(), form.getFilterMap(), form.getCondParas());
			form.setOperationState(0);
			form.setDocument(document);
			form.showDocument();
		}
		return true;
	}
}
