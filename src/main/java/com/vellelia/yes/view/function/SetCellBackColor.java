/*
 * Script function that sets the background color of one grid cell. The arguments are grid key,
 * row, column and color. Row and column may be -1 to mean a position found at run time, and the
 * column may also be given as a cell key.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yes.view.base.IImplGrid;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.IForm;

final class SetCellBackColor extends BaseViewFunctionImpl {
	
	private ViewStyleFunction styleFunction;
	
	private SetCellBackColor(ViewStyleFunction caller) {
		this.styleFunction = caller;
	}
	
	SetCellBackColor(ViewStyleFunction caller, byte marker) {
		this(caller);
	}
	
	@Override
	public Object evalImpl(String name, ViewEvalContext context, Object[] args, IExecutor executor) throws Throwable {
		IForm form = context.getForm();
		if (args.length < 4) {
			throw new ViewException(117, ViewException.formatMessage(form, 117, new Object[]{name}));
		}
		String gridID = TypeConvertor.toString(args[0]);
		// The row is parsed from its text form, so 2 or "2" works but 2.0 fails with
		// NumberFormatException.
		int row = Integer.parseInt(args[1].toString());

		IImplGrid grid = (IImplGrid) form.findComponent(gridID);
		if (grid == null) {
			throw new ViewException(29, ViewException.formatMessage(form, 29, new Object[]{gridID}));
		}
		
		// A row of -1 first falls back to this grid's row in the evaluation context, and only if
		// that is also -1 does it fall back to the grid's focused row.
		if (row == -1) {
			row = context.getLocation(gridID).getRow();
		}
		if (row == -1) {
			//选中某行
			row = grid.getFocusRowIndex();
		}

		int col;
		Object cellObj = args[2];
		// A numeric column of -1 selects the focused column and any other number is used as the
		// index; a non-number is taken as a cell key and resolved to its column.
		if (cellObj instanceof Number) {
			if (Long.parseLong(args[2].toString()) == -1L) {
				col = grid.getFocusColIndex();
			}
			else {
				col = TypeConvertor.toInteger(cellObj);
			}
		}
		else {
			String cellName = cellObj.toString();
			col = form.findCellLocation(cellName).getColumn();
		}
		String color = TypeConvertor.toString(args[3]);
		grid.setCellBackColor(row, col, color);
		return true;
	}
}
