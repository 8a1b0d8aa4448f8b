/*
 * Reports whether a row of the grid named by p[0] is empty, with the row index given in p[1]. An
 * index of -1 is replaced by the row of the evaluation context's location for that grid. If that
 * is still -1, the answer is true, so "no row" counts as empty.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yes.view.base.IImplGrid;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.model.component.grid.IGridRow;

final class IsEmptyRowFunction extends BaseViewFunctionImpl
{
	
	/**
	 * Stored by the constructor; the evaluation below does not read it.
	 */
	private ViewGridFunction gridFunction;

	IsEmptyRowFunction(ViewGridFunction _gridFunction)
	{
		this.gridFunction = _gridFunction;
	}

	public final Object evalImpl(String functionName, final ViewEvalContext ctx, Object[] p, IExecutor executor)
	throws Throwable {

		IForm form = ctx.getForm();

		// Unlike most grid functions here, the row index argument is required.
		if(p.length < 2){
			throw new ViewException(117, 
					ViewException.formatMessage(form, 117,
							new Object[] { functionName }));
		}
		
		
		String componentKey = TypeConvertor.toString(p[0]);
		int row = TypeConvertor.toInteger(p[1]);
		// 查找组件
		IImplGrid grid;
		// The component must be an IImplGrid; a missing key throws with the key as the message
		// argument.
		if ((grid = (IImplGrid)form.findComponent(componentKey)) == null) {
			throw new ViewException(29, 
					ViewException.formatMessage(form, 29, new Object[] { componentKey }));
		}
		if (row == -1) {// 若行号为-1，取当前位置行
			row = ctx.getLocation(componentKey).getRow();
		}
		
		if (row != -1) {
			IGridRow gridRow = grid.getRowAt(row);
			return gridRow.isEmptyRow();
		}
		return true;
	}
}
