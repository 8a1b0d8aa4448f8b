/*
 * Script function that replaces the form's document with the first argument. It calls setDocument
 * and returns true when that argument is a Document. Any other value, including null, returns
 * false and leaves the form unchanged. A call with no arguments throws ViewException code 117.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.IForm;

final class SetDocumentFunction extends BaseViewFunctionImpl {
	
	private ViewBasisFunction basisFunction;

	SetDocumentFunction(ViewBasisFunction fun) {
		this.basisFunction = fun;
	}

    public Object evalImpl(String name, ViewEvalContext context, Object[] args, IExecutor oper) throws Throwable {
        IForm form = context.getForm();

        if (args.length > 0) {
            // instanceof is false for null, so a null argument takes the false branch.
            if (args[0] instanceof Document) {
                Document document = (Document)args[0];
                
                form.setDocument(document);
                return true;
            } else {
                return false;
            }
        } else {
            throw new ViewException(117, ViewException.formatMessage(form, 117, new Object[]{name}));
        }
    }

}
