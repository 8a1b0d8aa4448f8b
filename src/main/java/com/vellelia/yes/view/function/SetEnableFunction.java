/*
 * Script function that enables or disables the component named by the first argument, according to
 * the boolean second argument, and then repaints it. An unknown key is ignored and the call still
 * returns true. A call with fewer than two arguments throws ViewException code 117.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.model.base.IComponent;

final class SetEnableFunction extends BaseViewFunctionImpl {
	
	private ViewBasisFunction basisFunction;

	SetEnableFunction(ViewBasisFunction fun) {
		this.basisFunction = fun;
	}

    public Object evalImpl(String name, ViewEvalContext context, Object[] args, IExecutor oper) throws Throwable {
		IForm form = context.getForm();
		if (args.length >= 2) {
			String componentKey = TypeConvertor.toString(args[0]);
			boolean enable = TypeConvertor.toBoolean(args[1]);

			IComponent component = form.findComponent(componentKey);
			if (component != null) {
				component.setEnable(enable);
				// Repainting right after setEnable makes the changed state visible.
				component.repaint();
			}
		} else {
		    throw new ViewException(117, ViewException.formatMessage(form, 117, new Object[]{name}));
		}

        return true;
    }

}
