/*
 * Implements a view-expression function that asks the service proxy for a new OID, scoped to the
 * data object behind the current form's data source when there is one.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.proxy.IServiceProxy;
import com.vellelia.yigo.view.proxy.ServiceProxyFactory;

final class NewOIDFunction extends BaseViewFunctionImpl
{
	private ViewBasisFunction basisFunction;

	NewOIDFunction(ViewBasisFunction basisFunction)
	{
		this.basisFunction = basisFunction;
	}

	@Override
	public final Object evalImpl(final String name, final ViewEvalContext context, final Object[] paras,
			final IExecutor executor) throws Throwable
	{
		IForm formContext = context.getForm();
		IServiceProxy proxy = ServiceProxyFactory.getInstance().newProxy(formContext.getVE());
		MetaForm metaForm = formContext.getMetaForm();
		// This stays null when the form has no metadata or no data source, and applyNewOID is then
		// called with null.
		String dataObjectKey = null;
		if (metaForm != null)
		{
			MetaDataSource metaDs = metaForm.getDataSource();
			if (metaDs != null)
			{
				dataObjectKey = metaDs.getDataObject().getKey();
			}
		}
		// The proxy's result is returned as is, so the expression receives whatever type
		// applyNewOID yields.
		return proxy.applyNewOID(dataObjectKey);
	}
}
