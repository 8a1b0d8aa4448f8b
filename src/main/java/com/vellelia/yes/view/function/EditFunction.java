/*
 * Starts an edit operation on the current form, optionally asking it to wait for a result, and
 * always reports true to the calling expression.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yes.view.opt.EditOpt;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.IForm;

final class EditFunction extends BaseViewFunctionImpl {
	private ViewBasisFunction basisFunction;
	
	EditFunction(ViewBasisFunction basisFunction) {
		super();
		this.basisFunction = basisFunction;
	}
	
	@Override
	public Object evalImpl(String name, ViewEvalContext context, Object[] params, IExecutor executor) throws Throwable {
	    boolean waitResult = false;
	    
	    IForm form = context.getForm();
	    
	    // With no parameters waitResult stays false; otherwise the first parameter is converted,
	    // so a call passing true hands true to EditOpt.
	    if (params.length > 0)
	        waitResult = TypeConvertor.toBoolean(params[0]);
	    
	    EditOpt opt = new EditOpt(form, waitResult);   
	    opt.doOpt();
	    
	    return true;
	}
}
