/*
 * Returns the row index of the evaluation context's location for the component key given in p[0].
 */
package com.vellelia.yes.view.function;

import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.IForm;

/*
 * 获取特定表格焦点行位置
 */
final class LocationRowFunction extends BaseViewFunctionImpl {
	
	/**
	 * Stored by the constructor; the evaluation below does not read it.
	 */
	private ViewGridFunction gridFunction;

	LocationRowFunction(ViewGridFunction _gridFunction)
	{
		this.gridFunction = _gridFunction;
	}
	@Override
	public final Object evalImpl(String functionName, ViewEvalContext ctx,
			Object[] p, IExecutor executor) throws Throwable
	{
		IForm form = ctx.getForm();
		if(p.length <= 0){
			throw new ViewException(117, 
					ViewException.formatMessage(form, 117,
							new Object[] { functionName }));
		}
		String key = TypeConvertor.toString(p[0]);
		// The value comes from the context location, so no component lookup or existence check is
		// made for the key.
		return ctx.getLocation(key).getRow();
	}
}
