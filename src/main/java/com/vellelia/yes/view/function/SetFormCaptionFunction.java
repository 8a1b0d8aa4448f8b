/*
 * Script function that sets the form's caption to the first argument and returns true. An empty
 * caption leaves the caption unchanged and returns false. A call with no arguments throws
 * ViewException code 117.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.IForm;

final class SetFormCaptionFunction extends BaseViewFunctionImpl {
	
	private ViewBasisFunction basisFunction;

	SetFormCaptionFunction(ViewBasisFunction fun) {
		this.basisFunction = fun;
	}

    public Object evalImpl(String name, ViewEvalContext context, Object[] args, IExecutor oper) throws Throwable {
		IForm form = context.getForm();
        if (args.length > 0) {
		    String caption = TypeConvertor.toString(args[0]);
		    // Only the exact empty string is rejected; a caption made of spaces is still applied.
		    if (!caption.equals("")) {
		        form.setFormCaption(caption);
		        return true;
		    } else {
		        return false;
		    }
		} else {
            throw new ViewException(117, ViewException.formatMessage(form, 117, new Object[]{name}));
		}
    }

}
