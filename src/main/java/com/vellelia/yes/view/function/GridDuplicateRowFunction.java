/*
 * Reports whether two non-empty type 2 rows of a grid hold equal values in the given cells. Every
 * argument is a cell key, and the first one also locates the grid.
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
import com.vellelia.yigo.view.model.unit.IUnitData;

import java.util.ArrayList;
import java.util.List;

final class GridDuplicateRowFunction extends BaseViewFunctionImpl {

	private ViewGridFunction gridFunction;

	private GridDuplicateRowFunction(ViewGridFunction gridFunction) {
		super();
		this.gridFunction = gridFunction;
	}

	@Override
	public final Object evalImpl(String funcKey, ViewEvalContext context, Object[] args, IExecutor executor) throws Throwable {
		IForm form = context.getForm();
		String gridName = form.findCellLocation(TypeConvertor.toString(args[0])).getKey();
		IImplGrid grid = (IImplGrid) form.findComponent(gridName);
		// ViewException 29 names the grid when no component is found for it.
		if (grid == null) {
			throw new ViewException(29, ViewException.formatMessage(form, 29, new Object[] { gridName }));
		}

		List<RowKey> rowkeys = new ArrayList<RowKey>();
		int rowCount = grid.getRowCount();
		for (int i = 0; i < rowCount; i++) {
			IGridRow row = grid.getRowAt(i);
			if (row.getRowType() == 2 && !row.isEmptyRow()) {
				RowKey rowkey = new RowKey(this, (byte) 0);
				// The key collects the unit data of every argument's cell in argument order, so
				// rows match only when their keys are equal under RowKey.equals, which contains
				// uses.
				for (int j = 0; j < args.length; j++) {
					String cellKey = TypeConvertor.toString(args[j]);
					IUnitData cellUnit = grid.getCellAt(i, cellKey).getUnitData();
					rowkey.units.add(cellUnit);
				}
				// The list is searched in order, so the check costs quadratic time in the row
				// count.
				if (rowkeys.contains(rowkey)) {
					// Stops at the first row whose key equals an earlier one; false means no
					// repeat was found among the non-empty data rows, including when there are
					// none.
					return true;
				} else {
					rowkeys.add(rowkey);
				}
			}
		}

		return false;
	}

	GridDuplicateRowFunction(ViewGridFunction gridFunction, byte b) {
		this(gridFunction);
	}
}
