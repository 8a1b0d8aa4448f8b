/*
 * Script function that gives input focus to the form component whose key is the first argument,
 * then returns true. A key that matches no component is ignored. A call with no arguments throws
 * ViewException code 117 carrying the function name.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.model.base.IComponent;

final class FocusFunction extends BaseViewFunctionImpl {
	
	private ViewBasisFunction basisFunction;

	FocusFunction(ViewBasisFunction fun) {
		this.basisFunction = fun;
	}

    public Object evalImpl(String name, ViewEvalContext context, Object[] args, IExecutor oper) throws Throwable {
        IForm form = context.getForm();
        if (args.length > 0) {
			String targetKey = TypeConvertor.toString(args[0]);
			IComponent targetComponent = form.findComponent(targetKey);
			if (targetComponent != null) {
				targetComponent.requestFocus();
	        }
		} else {
		    throw new ViewException(117, ViewException.formatMessage(form, 117, new Object[]{name}));
		}

        // Returns true even when no component was found, so a script cannot tell whether focus
        // moved.
        return true;
    }

}
