/*
 * Expression function that takes a table key from its first argument and hands the reload to the
 * current form's reloadTable, so what gets fetched is decided by the form.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.IForm;

/**
 * Reloads the table named by the first argument through the form and always returns true.
 */
final class ReloadTableFunction extends BaseViewFunctionImpl
{
	
	private ViewGridFunction gridFunction;

	ReloadTableFunction(ViewGridFunction _gridFunction)
	{
		this.gridFunction = _gridFunction;
	}

	public final Object evalImpl(String functionName, final ViewEvalContext ctx, Object[] p, IExecutor executor)
	throws Throwable {

		IForm form = ctx.getForm();
		
		// With no arguments it fails with error 117 naming the function, so p[0] is only read when
		// it exists.
		if(p.length <= 0){
			throw new ViewException(117, 
					ViewException.formatMessage(form, 117,
							new Object[] { functionName }));
		}
		String tableKey = TypeConvertor.toString(p[0]);
		form.reloadTable(tableKey);
		return true;
	}
}
