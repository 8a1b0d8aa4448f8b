/*
 * Script function that converts the first argument to a long, stores it as the OID on the form's
 * filter map and returns true. Arguments after the first are ignored. A call with no arguments
 * throws ViewException code 117 carrying the function name.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.IForm;

final class SetFilterOIDFunction extends BaseViewFunctionImpl {
	
	private ViewBasisFunction basisFunction;

	SetFilterOIDFunction(ViewBasisFunction fun) {
		this.basisFunction = fun;
	}

    public Object evalImpl(String name, ViewEvalContext context, Object[] args, IExecutor oper) throws Throwable {
        IForm form = context.getForm();
        if (args.length > 0) {
	        form.getFilterMap().setOID(TypeConvertor.toLong(args[0]));
            return true;
        } else {
            throw new ViewException(117, ViewException.formatMessage(form, 117, new Object[]{name}));
        }
    }

}
