/*
 * Implements a view-expression function that shows or hides a component of the current form by key
 * and then repaints it.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.model.base.IComponent;

final class SetComponentVisibleFunction extends BaseViewFunctionImpl
{
	private ViewBasisFunction basisFunction;

	SetComponentVisibleFunction(ViewBasisFunction basisFunction)
	{
		this.basisFunction = basisFunction;
	}

	@Override
	public final Object evalImpl(final String name, final ViewEvalContext context, final Object[] paras,
			final IExecutor executor) throws Throwable
	{
		IForm formContext = context.getForm();
		// Both the key and the visibility flag are required; with fewer arguments, ViewException
		// 117 is raised with the function name.
		if (paras.length < 2)
		{
			throw new ViewException(117,
					ViewException.formatMessage(formContext, 117, new Object[] { name }));
		}
		String key = TypeConvertor.toString(paras[0]);
		boolean visible = TypeConvertor.toBoolean(paras[1]);
		IComponent comp = formContext.findComponent(key);
		// An unknown key is ignored without error and the function still returns true. The repaint
		// follows setVisible so the change is drawn.
		if (comp != null)
		{
			comp.setVisible(visible);
			comp.repaint();
		}
		return Boolean.TRUE;
	}
}
