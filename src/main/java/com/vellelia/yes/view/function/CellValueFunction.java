/*
 * Reads one cell of a grid row for a formula and returns it after conversion by ExprValueUtil. The
 * first argument names the grid, the second gives the row, and the third gives the cell, either as
 * a column index or as a cell key.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yes.view.parser.ExprValueUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.IForm;

final class CellValueFunction extends BaseViewFunctionImpl {

	private ViewGridFunction owner;

	private CellValueFunction(ViewGridFunction owner) {
		this.owner = owner;
	}

	public final Object evalImpl(String name, ViewEvalContext context, Object[] args, IExecutor executor) throws Throwable {
		IForm form = context.getForm();
		if (args.length < 3) {
			throw new ViewException(117, ViewException.formatMessage(form, 117, new Object[] { name }));
		} else {
			String gridKey = TypeConvertor.toString(args[0]);
			int rowIndex = Integer.parseInt(args[1].toString());
			// A row of -1 means the row of the grid's current location in the evaluation context;
			// if that row is also -1, the result is null.
			if (rowIndex == -1) {
				rowIndex = context.getLocation(gridKey).getRow();
			}

			if (rowIndex == -1) {
				return null;
			} else {
				Object cell = args[2];
				// A number selects the cell by column index; any other value is used by its string
				// form as a cell key.
				if (cell instanceof Number) {
					int column = Integer.parseInt(cell.toString());
					Object value = form.getCellValue(gridKey, rowIndex, column);
					return ExprValueUtil.convertValue(value);
				} else {
					String cellKey = cell.toString();
					Object value = form.getCellValue(gridKey, rowIndex, cellKey);
					return ExprValueUtil.convertValue(value);
				}
			}
		}
	}

	/**
	 * Package constructor that ignores its byte argument and delegates to the private one.
	 */
	CellValueFunction(ViewGridFunction owner, byte unused) {
		this(owner);
	}
}
