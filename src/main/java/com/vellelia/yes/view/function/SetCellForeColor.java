/*
 * Script function that sets the text color of one grid cell. It takes grid key, row, column and
 * color, and resolves -1 positions at run time. A column can be given as an index or as a cell
 * key.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yes.view.base.IImplGrid;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.IForm;

final class SetCellForeColor extends BaseViewFunctionImpl {
	
	private ViewStyleFunction styleFunction;
	
	private SetCellForeColor(ViewStyleFunction caller) {
		this.styleFunction = caller;
	}
	
	SetCellForeColor(ViewStyleFunction caller, byte marker) {
		this(caller);
	}
	
	@Override
	public Object evalImpl(String name, ViewEvalContext context, Object[] args, IExecutor executor) throws Throwable {
		IForm form = context.getForm();
		if (args.length < 4) {
			throw new ViewException(117, ViewException.formatMessage(form, 117, new Object[]{name}));
		}
		String gridID = TypeConvertor.toString(args[0]);
		// Parsing goes through toString, so an integer value or numeric text is accepted, while a
		// decimal such as 3.0 throws NumberFormatException.
		int row = Integer.parseInt(args[1].toString());

		IImplGrid grid = (IImplGrid) form.findComponent(gridID);
		if (grid == null) {
			throw new ViewException(29, ViewException.formatMessage(form, 29, new Object[]{gridID}));
		}
		
		// The row resolves in two steps: the context location for this grid first, then the grid's
		// focused row if the location also yields -1.
		if(row == -1){
			row = context.getLocation(gridID).getRow();
		}
		if (row == -1) {
			//选中某行
			row = grid.getFocusRowIndex();
		}
		
		int col;
		Object cellObj = args[2];
		// For a number, -1 means the focused column and other values are indexes; any other object
		// is read as a cell key and mapped to a column index.
		if (cellObj instanceof Number) {
			if (Long.parseLong(args[2].toString()) == -1L) {
				col = grid.getFocusColIndex();
			}else {
				col = TypeConvertor.toInteger(cellObj);
			}
		}
		else {
			String cellName = cellObj.toString();
			col = form.findCellLocation(cellName).getColumn();
		}
		String color = TypeConvertor.toString(args[3]);
		grid.setCellForeColor(row, col, color);
		return true;
	}
}
