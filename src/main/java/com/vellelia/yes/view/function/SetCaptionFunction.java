/*
 * Script function that sets the caption of the component named by the first argument to the string
 * form of the second argument. A call with fewer than two arguments throws ViewException code 117
 * carrying the function name.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.model.base.IComponent;

final class SetCaptionFunction extends BaseViewFunctionImpl {
	
	private ViewBasisFunction basisFunction;

	SetCaptionFunction(ViewBasisFunction fun) {
		this.basisFunction = fun;
	}

    public Object evalImpl(String name, ViewEvalContext context, Object[] args, IExecutor oper) throws Throwable {
		IForm form = context.getForm();
        if (args.length >= 2) {
			String comp = TypeConvertor.toString(args[0]);
			
			IComponent control = form.findComponent(comp);
			
			String captionStr = TypeConvertor.toString(args[1]);
			control.setCaption(captionStr);
		} else {
		    throw new ViewException(117, ViewException.formatMessage(form, 117, new Object[]{name}));
		}
		
		// Returns true after the caption has been set. Arguments after the second are ignored.
		return true;
    }

}
