/*
 * Implements a view-expression function that enables or disables one dictionary item through the
 * dictionary service proxy, then sets the form's initial operation state to 2. The arguments are
 * the dictionary key, the item OID, an optional integer defaulting to 1 and an optional flag
 * defaulting to true. For example, (key, 5) calls enabledDict(key, 5, 1, true).
 */
package com.vellelia.yes.view.function;

import com.vellelia.yes.tools.dic.proxy.DictServiceProxyFactory;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.IForm;

final class EnableDictFunction extends BaseViewFunctionImpl
{
	private ViewDictFunction dictFunction;

	EnableDictFunction(ViewDictFunction dictFunction)
	{
		this.dictFunction = dictFunction;
	}

	@Override
	public final Object evalImpl(final String name, final ViewEvalContext context, final Object[] paras,
			final IExecutor executor) throws Throwable
	{
		IForm formContext = context.getForm();

		if (paras.length < 2)
		{
			throw new ViewException(117,
					ViewException.formatMessage(formContext, 117, new Object[] { name }));
		}

		String dictKey = TypeConvertor.toString(paras[0]);
		long OID = TypeConvertor.toLong(paras[1]);
		int dictEnum = 1;
		if (paras.length > 2)
		{
			dictEnum = TypeConvertor.toInteger(paras[2]);
		}

		boolean enabled = true;
		if (paras.length > 3)
		{
			enabled = TypeConvertor.toBoolean(paras[3]);
		}
		DictServiceProxyFactory.getInstance().newProxy(context.getForm().getVE())
				.enabledDict(dictKey, OID, dictEnum, enabled);

		// This runs only after the proxy call returns; if that call throws, the state is left
		// unchanged.
		context.getForm().setInitOperationState(2);
		return Boolean.TRUE;
	}
}
