/*
 * Reports whether a row of the grid named by p[0] is a leaf. The row index comes from p[1], or
 * from the evaluation context's location for that grid when p[1] is omitted or -1.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.model.component.grid.IGrid;
import com.vellelia.yigo.view.model.component.grid.IGridRow;

final class IsLeafFunction extends BaseViewFunctionImpl
{
	
	/**
	 * Stored by the constructor; the evaluation below does not read it.
	 */
	private ViewGridFunction gridFunction;

	IsLeafFunction(ViewGridFunction _gridFunction)
	{
		this.gridFunction = _gridFunction;
	}

	public final Object evalImpl(String functionName, final ViewEvalContext ctx, Object[] p, IExecutor executor)
	throws Throwable {

		IForm form = ctx.getForm();
		
		if(p.length <= 0){
			throw new ViewException(117, 
					ViewException.formatMessage(form, 117,
							new Object[] { functionName }));
		}
		
		String componentKey = TypeConvertor.toString(p[0]);
		// Defaults to -1 so an omitted index falls through to the location lookup below.
		int row = -1;
		if(p.length > 1){
			row = TypeConvertor.toInteger(p[1]);
		} 
		
		if(row == -1){
			row = ctx.getLocation(componentKey).getRow();
		}
		// The key must name a grid component, because the result is cast to IGrid without a type
		// check.
		IGrid grid = (IGrid)form.findComponent(componentKey);
		IGridRow gridRow = grid.getRowAt(row);
		return gridRow.isLeaf();
	}
}
