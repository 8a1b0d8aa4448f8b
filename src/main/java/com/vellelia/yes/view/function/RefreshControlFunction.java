/*
 * Expression function that takes a control key from its first argument and passes it to the
 * current form's refreshControl, so how the control is refreshed is decided by the form.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.IForm;

/**
 * Refreshes the control named by the first argument and always returns true.
 */
final class RefreshControlFunction extends BaseViewFunctionImpl
{
	
	private ViewGridFunction gridFunction;

	RefreshControlFunction(ViewGridFunction _gridFunction)
	{
		this.gridFunction = _gridFunction;
	}

	public final Object evalImpl(String functionName, final ViewEvalContext ctx, Object[] p, IExecutor executor) throws Throwable {

		IForm form = ctx.getForm();
		
		// An empty argument list raises error 117, formatted with the function name, before any
		// key is read.
		if(p.length <= 0){
			throw new ViewException(117, 
					ViewException.formatMessage(form, 117,
							new Object[] { functionName }));
		}
		String controlKey = TypeConvertor.toString(p[0]);
		form.refreshControl(controlKey);
		return true;
	}
}
