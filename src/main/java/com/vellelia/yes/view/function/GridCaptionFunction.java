/*
 * Returns the displayed caption of one grid cell. The first argument names the grid, the second
 * gives the row, and the third gives the cell, either as a column index or as a cell key. An empty
 * string is returned when no row can be settled.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yes.view.base.IImplGrid;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.IForm;

final class GridCaptionFunction extends BaseViewFunctionImpl {

	private ViewGridFunction owner;

	private GridCaptionFunction(ViewGridFunction owner) {
		this.owner = owner;
	}

	public final Object evalImpl(String name, ViewEvalContext context, Object[] args, IExecutor executor) throws Throwable {
		IForm form = context.getForm();
		if (args.length < 3) {
			throw new ViewException(117, ViewException.formatMessage(form, 117, new Object[] { name }));
		} else {
			String gridKey = TypeConvertor.toString(args[0]);
			IImplGrid grid = (IImplGrid)form.findComponent(gridKey);
			if (grid == null) {
				throw new ViewException(29, ViewException.formatMessage(form, 29, new Object[] { gridKey }));
			} else {
				int rowIndex = -1;
				if (args.length > 1) {
					// Takes a numeric row index by its integer value, and parses any other value
					// from its string form.
					rowIndex = args[1] instanceof Number ? ((Number)args[1]).intValue() : Integer.parseInt(args[1].toString());
				}

				// A row of -1 falls back to the row of the grid's current location; if that is
				// also -1, the caption is an empty string.
				if (rowIndex == -1) {
					rowIndex = context.getLocation(gridKey).getRow();
				}

				if (rowIndex == -1) {
					return "";
				} else {
					Object cell = args[2];
					// A numeric cell is truncated to an int column, so 2.9 selects column 2; any
					// other value is used by its string form as a cell key.
					if (cell instanceof Number) {
						int column = ((Number)cell).intValue();
						return grid.getCaptionAt(rowIndex, column);
					} else {
						String cellKey = cell.toString();
						return grid.getCaptionAt(rowIndex, cellKey);
					}
				}
			}
		}
	}

	/**
	 * Package constructor that ignores its byte argument and delegates to the private one.
	 */
	GridCaptionFunction(ViewGridFunction owner, byte unused) {
		this(owner);
	}
}
