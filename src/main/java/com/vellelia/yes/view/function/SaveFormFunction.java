/*
 * Script function that saves the current form by wrapping it in a SaveFormData and calling save,
 * then returns true. The optional first argument switches the read-only check on or off, and it is
 * on when the argument is absent.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yes.view.base.IImplForm;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.doc.SaveFormData;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;

final class SaveFormFunction extends BaseViewFunctionImpl {
	
	private ViewBasisFunction basisFunction;
	
	SaveFormFunction(ViewBasisFunction fun) {
		this.basisFunction = fun;
	}

	@Override
	public Object evalImpl(String name, ViewEvalContext context, Object[] args, IExecutor oper) throws Throwable {
        // The cast requires the evaluating form to implement IImplForm.
        IImplForm form = (IImplForm) context.getForm();
        boolean isCheckReadOnly = true;
        if (args.length > 0) {
        	isCheckReadOnly = TypeConvertor.toBoolean(args[0]);
        }
        SaveFormData saveData = new SaveFormData(form);
        saveData.save(isCheckReadOnly);
        return true;
    }
	
}
