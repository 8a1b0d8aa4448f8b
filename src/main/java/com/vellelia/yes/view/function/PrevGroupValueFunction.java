/*
 * Returns, through ExprValueUtil.convertValue, the value of a given cell column taken from a
 * detail row next to the current row of a grid. It mirrors the next-value lookup in the opposite
 * direction. The grid, column and current row come from the cell key and the evaluation context.
 * The value stays null before conversion when no type 2 row is found.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yes.view.parser.ExprValueUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRow;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.model.base.CellLocation;
import com.vellelia.yigo.view.model.base.LocationInfo;
import com.vellelia.yigo.view.model.component.grid.IGrid;
import com.vellelia.yigo.view.model.component.grid.IGridRow;

final class PrevGroupValueFunction extends BaseViewFunctionImpl {

	private ViewStatiFunction statiFunction;

	PrevGroupValueFunction(ViewStatiFunction statiFunction) {
		this.statiFunction = statiFunction;
	}

	@Override
	public final Object evalImpl(String name, ViewEvalContext context, Object[] args, IExecutor executor) throws Throwable {
		IForm form = context.getForm();

		// The cell key is required; with no arguments a ViewException with code 117 is thrown.
		if (args.length <= 0) {
			throw new ViewException(117, ViewException.formatMessage(form, 117, new Object[] { name }));
		}

		String cellKey = TypeConvertor.toString(args[0]);
		CellLocation cellLoc = form.findCellLocation(cellKey);
		String key = cellLoc.getKey();
		LocationInfo locationInfo = context.getLocation(key);
		IGrid grid = (IGrid) form.findComponent(key);

		Object value = null;

		int rowIndex = locationInfo.getRow();
		IGridRow gridRow = grid.getRowAt(rowIndex);
		MetaGridRow metaGridRow = (MetaGridRow) gridRow.getMetaObject();
		boolean isTitleRow = metaGridRow.isGroupHead();
		// Group head: first row of type 2 below; otherwise the first row of the nearest block of type 2 rows above
		if (isTitleRow) {
			int rowCount = grid.getRowCount();
			for (int i = rowIndex + 1; i < rowCount; i++) {
				IGridRow lineRow = grid.getRowAt(i);
				if (lineRow.getRowType() == 2) {
					// The column comes from the cell location, not from the evaluation location.
					value = lineRow.getCellAt(cellLoc.getColumn()).getValue();
					break;
				}
			}
		} else {
			for (int i = rowIndex - 1; i >= 0; i--) {
				IGridRow lineRow = grid.getRowAt(i);
				if (lineRow.getRowType() == 2) {
					// With type 2 rows 2 to 4 above a tail row 5, rows 4 and 3 are skipped because
					// the row above is also type 2, and row 2 is read. The check keeps row 0 as
					// the top end of a run.
					if (i - 1 >= 0) {
						IGridRow nRow = grid.getRowAt(i - 1);
						if (nRow.getRowType() == 2) {
							continue;
						}
					}
					value = lineRow.getCellAt(cellLoc.getColumn()).getValue();
					break;
				}
			}
		}
		return ExprValueUtil.convertValue(value);
	}
}
