/*
 * Implements a view-expression function that finds a map control on the current form by key and
 * has it show the info string given as the second argument.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.model.component.control.IMap;

final class ShowMapInfoFunction extends BaseViewFunctionImpl
{
	private ViewBasisFunction basisFunction;

	ShowMapInfoFunction(ViewBasisFunction basisFunction)
	{
		this.basisFunction = basisFunction;
	}

	@Override
	public final Object evalImpl(final String name, final ViewEvalContext context, final Object[] paras,
			final IExecutor executor) throws Throwable
	{
		// Both arguments are cast directly to String rather than converted, so each must already
		// be a String.
		String mapKey = (String) paras[0];
		IForm formContext = context.getForm();
		IMap map = (IMap) formContext.findComponent(mapKey);
		// A missing component raises ViewException 29 with the map key; a component that is not an
		// IMap fails at the cast above.
		if (map == null)
		{
			throw new ViewException(29,
					ViewException.formatMessage(formContext, 29, new Object[] { mapKey }));
		}
		map.showMapInfo((String) paras[1]);
		return Boolean.TRUE;
	}
}
