/*
 * Expression function returning the displayed text of the component named by its first argument,
 * as given by getShowText, rather than its underlying value.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.model.base.IComponent;

final class ShowText extends BaseViewFunctionImpl {

	private ViewBasisFunction function;

	ShowText(ViewBasisFunction function) {
		this.function = function;
	}

	@Override
	public Object evalImpl(String name, ViewEvalContext ctx, Object[] args, IExecutor executor) throws Throwable {
		IForm form = ctx.getForm();
		// Zero arguments raise ViewException 117 with the function name, and an unmatched key
		// raises code 29 with the key.
		if (args.length <= 0) {
			throw new ViewException(117, ViewException.formatMessage(form, 117, new Object[]{name}));
		}
		String componentKey = TypeConvertor.toString(args[0]);
		IComponent component;
		if ((component = form.findComponent(componentKey)) == null) {
			throw new ViewException(29, ViewException.formatMessage(form, 29, new Object[]{componentKey}));
		}
		return component.getShowText();
	}

}
