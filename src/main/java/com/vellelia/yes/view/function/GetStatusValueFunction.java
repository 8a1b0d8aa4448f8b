/*
 * Implements a view-expression function that looks up a status by key in a form's status
 * collection and returns the value of that status. The form key defaults to the current form's
 * metadata key, and a second argument overrides it.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.commondef.MetaStatus;
import com.vellelia.yigo.meta.commondef.MetaStatusCollection;
import com.vellelia.yigo.meta.util.MetaUtil;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.IForm;

import java.util.Iterator;

final class GetStatusValueFunction extends BaseViewFunctionImpl
{
	private ViewBasisFunction basisFunction;

	GetStatusValueFunction(ViewBasisFunction basisFunction)
	{
		this.basisFunction = basisFunction;
	}

	@Override
	public final Object evalImpl(final String name, final ViewEvalContext context, final Object[] paras,
			final IExecutor executor) throws Throwable
	{
		IForm formContext = context.getForm();
		// At least the status key is required; with no arguments, ViewException 117 is raised with
		// the function name.
		if (paras.length <= 0)
		{
			throw new ViewException(117,
					ViewException.formatMessage(formContext, 117, new Object[] { name }));
		}
		String key = TypeConvertor.toString(paras[0]);
		String formKey = formContext.getMetaForm().getKey();
		if (paras.length > 1)
		{
			formKey = TypeConvertor.toString(paras[1]);
		}
		// Statuses are read from metadata through the VE's meta factory, so the named form need
		// not be the one being shown.
		MetaStatusCollection coll = MetaUtil.getStatusCollection(formContext.getVE().getMetaFactory(), formKey);
		if (coll != null)
		{
			Iterator<MetaStatus> itr = coll.iterator();
			while (itr.hasNext())
			{
				MetaStatus item = itr.next();
				// The first match wins and the comparison is case-sensitive; equals(null) is
				// false, so a null key never matches. The function returns null when nothing
				// matches or no collection exists.
				if (item.getKey().equals(key))
				{
					return item.getValue();
				}
			}
		}
		return null;
	}
}
