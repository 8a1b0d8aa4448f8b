/*
 * Script function that sets the background color of a whole grid row. The arguments are grid key,
 * row and color. A row of -1 is resolved first from this grid's location in the evaluation context
 * and then from the grid's focused row.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.model.component.grid.IGrid;

final class SetRowBackColor extends BaseViewFunctionImpl {
	
	private ViewStyleFunction styleFunction;
	
	private SetRowBackColor(ViewStyleFunction caller) {
		this.styleFunction = caller;
	}
	
	SetRowBackColor(ViewStyleFunction caller, byte marker) {
		this(caller);
	}
	
	@Override
	public Object evalImpl(String name, ViewEvalContext context, Object[] args, IExecutor executor) throws Throwable {
		IForm form = context.getForm();
		if (args.length < 3) {
			throw new ViewException(117, ViewException.formatMessage(form, 117, new Object[]{name}));
		}
		String gridID = TypeConvertor.toString(args[0]);

		IGrid grid = (IGrid) form.findComponent(gridID);
		// Unlike the cell functions, the row is converted with TypeConvertor instead of being
		// parsed from text.
		int row = TypeConvertor.toInteger(args[1]).intValue();
		if (row == -1) {
			row = context.getLocation(gridID).getRow();
		}
		if (row == -1) {
			row = grid.getFocusRowIndex();
		}
		// If neither fallback gives a row, false is returned and nothing is painted.
		if (row == -1) {
			return false;
		}
		String color = TypeConvertor.toString(args[2]);
		// When an explicit row is given and the key matches no component, nothing is painted but
		// true is still returned.
		if (grid != null) {
			grid.setRowBackColor(row, color);
		}
		return true;
	}
}
