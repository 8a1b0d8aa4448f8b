/*
 * Expression function that returns the current value of the form component named by its first
 * argument. The value passes through ExprValueUtil.convertValue before the expression engine sees
 * it.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yes.view.parser.ExprValueUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.model.base.IComponent;

final class ComponentValue extends BaseViewFunctionImpl {

	private ViewBasisFunction function;
	
	ComponentValue(ViewBasisFunction function)
	{
		this.function = function;
	}
	
	@Override
	public Object evalImpl(String name, ViewEvalContext ctx, Object[] args, IExecutor executor) throws Throwable {
		IForm form = ctx.getForm();
		// With no arguments it raises ViewException 117 with the function name. An unknown key
		// raises code 29 with the key, so a missing component is reported rather than read as
		// null.
		if (args.length <= 0) {
			throw new ViewException(117, ViewException.formatMessage(form, 117, new Object[]{name}));
		}
		String componentKey = TypeConvertor.toString(args[0]);
		IComponent component;
		if ((component = form.findComponent(componentKey)) == null) {
			throw new ViewException(29, ViewException.formatMessage(form, 29, new Object[]{componentKey}));
		}

		return ExprValueUtil.convertValue(component.getValue());
	}

}
