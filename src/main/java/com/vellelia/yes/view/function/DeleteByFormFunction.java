/*
 * Deletes a form's record through the service proxy and then updates local state. For form types 2
 * and 6 the deleted entry is also removed from the dictionary cache, and both the initial and the
 * current operation state of the form are set to 3.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.proxy.IServiceProxy;
import com.vellelia.yigo.view.proxy.ServiceProxyFactory;

final class DeleteByFormFunction extends BaseViewFunctionImpl {
	private ViewBasisFunction viewBasisFunction;

	DeleteByFormFunction(ViewBasisFunction viewBasisFunction) {
		super();
		this.viewBasisFunction = viewBasisFunction;
	}

	@Override
	public final Object evalImpl(String funcName, ViewEvalContext context, Object[] args, IExecutor executor)
			throws Throwable {
		IForm form = context.getForm();
		MetaForm mf = form.getMetaForm();
		IServiceProxy proxy = ServiceProxyFactory.getInstance().newProxy(form.getVE());
		// The record to delete defaults to the form document's OID. An optional first argument
		// overrides it, and the same OID is then used for the cache removal below.
		long OID = form.getDocument().getOID();
		if (args.length > 0)
			OID = TypeConvertor.toLong(args[0]);
		proxy.deleteByForm(form, mf.getKey(), OID);
		if (mf.getFormType() == 2 || mf.getFormType() == 6) {
			MetaDataObject mdo = mf.getDataSource().getDataObject();
			form.getVE().getDictCache().removeItem(mdo.getKey(), OID);
		}
		form.setInitOperationState(3);
		form.setOperationState(3);
		return true;
	}
}
