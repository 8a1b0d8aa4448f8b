/*
 * Sums a grid column as a BigDecimal for form expressions, choosing a strategy from the key
 * argument and the evaluation context. A key containing "," or ":" names cells and ranges that are
 * added directly. A plain key evaluated inside the grid is summed relative to the current row,
 * over tree children or by that row's type. Evaluated from outside, the key sums every non-empty
 * detail row of the grid. An optional condition, applied through sumRowIfMatched, filters rows.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yes.view.base.IImplForm;
import com.vellelia.yes.view.base.IImplGrid;
import com.vellelia.yes.view.util.SubDetailUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRow;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.base.CellLocation;
import com.vellelia.yigo.view.model.base.LocationInfo;
import com.vellelia.yigo.view.model.component.grid.IGrid;
import com.vellelia.yigo.view.model.component.grid.IGridCell;
import com.vellelia.yigo.view.model.component.grid.IGridRow;

import java.math.BigDecimal;
import java.util.List;

final class SumFunction extends BaseViewFunctionImpl {

	private ViewStatiFunction statiFunction;

	SumFunction(ViewStatiFunction statiFunction) {
		this.statiFunction = statiFunction;
	}

	@Override
	public final Object evalImpl(String name, ViewEvalContext context, Object[] args, IExecutor executor) throws Throwable {
		BigDecimal rtnVal = BigDecimal.ZERO;

		IImplForm form = (IImplForm) context.getForm();
		// The cell key is required; with no arguments a ViewException with code 117 is thrown.
		if (args.length <= 0) {
			throw new ViewException(117, ViewException.formatMessage(form, 117, new Object[] { name }));
		}
		String cellKey = TypeConvertor.toString(args[0]);
		String condition = "";
		if (args.length > 1) {
			condition = TypeConvertor.toString(args[1]);
		}

		// A key list ("a,b") or a range ("a:b") sums explicit cells
		int pos = cellKey.indexOf(",");
		if (pos == -1) {
			pos = cellKey.indexOf(":");
		}
		// The test is pos > 0, so a separator must follow at least one character; a key starting
		// with "," or ":" goes to the single-key branch.
		if (pos > 0) {
			String[] keys = cellKey.split(",");
			// The grid is found from the first key's start cell: for "A1:B3,C1" that is "A1".
			CellLocation statiCellLoc = form.findCellLocation(keys[0].split(":")[0]);
			IImplGrid grid = (IImplGrid) form.findComponent(statiCellLoc.getKey());
			LocationInfo locationInfo = context.getLocation(grid.getKey());
			rtnVal = sumRangeCells(form, grid, locationInfo.getRow(), keys);
		} else {
			CellLocation cellLoc = form.findCellLocation(cellKey);
			LocationInfo locationInfo = context.getLocation(cellLoc.getKey());
			IImplGrid grid = (IImplGrid) form.findComponent(cellLoc.getKey());
			// When inSide() is true the sum is relative to the evaluating row; otherwise the whole
			// grid column is summed.
			if (context.inSide()) {
				int column = cellLoc.getColumn();
				if (column == -1) {
					column = locationInfo.getColumn();
				}
				if (grid.hasTree()) {
					rtnVal = sumRowCells(form, grid, locationInfo.getRow(), column, condition);
				} else {
					rtnVal = sumByRowType(form, grid, cellKey, locationInfo.getRow(), column, condition);
				}
			} else {
				rtnVal = sumGridColumn(form, grid, context, cellLoc.getColumn(), condition);
			}

		}
		return rtnVal;
	}

	/**
	 * For a detail row, adds the cell in column of each child row listed by key and looked up with
	 * getRowIndex; the condition is not applied there. For any other row, sums every non-empty
	 * detail row of the grid under the condition.
	 */
	private static BigDecimal sumRowCells(IImplForm form, IImplGrid grid, int rowIndex, int column, String condition) throws Throwable {
		BigDecimal rtnVal = BigDecimal.ZERO;
		IGridRow row = grid.getRowAt(rowIndex);
		if (row.getRowType() == 2) {
			List<String> children = (List<String>) row.getChildren();
			if (children != null) {
				int rowIdx;
				for (String child : children) {
					rowIdx = grid.getRowIndex(child);
					rtnVal = rtnVal.add(TypeConvertor.toBigDecimal(grid.getRowAt(rowIdx).getCellAt(column).getValue()));
				}
			}
		} else {
			ViewEvalContext tempContext = new ViewEvalContext(form);
			int rowCount = grid.getRowCount();

			for (int i = 0; i < rowCount; i++) {
				IGridRow childRow = grid.getRowAt(i);
				if (childRow.getRowType() == 2) {
					if (!childRow.isEmptyRow()) {
						tempContext.updateLocation(grid.getKey(), i, column);
						rtnVal = rtnVal.add(sumRowIfMatched(form, tempContext, condition, childRow, column));
					}
				}
			}
		}
		return rtnVal;
	}

	/**
	 * A "start:end" key adds the inclusive rectangle between the two cell locations. Start at row
	 * 1, column 2 and end at row 2, column 3 adds four cells; a start after its end adds nothing.
	 * A plain key adds its column's cell on rowIndex. No condition is applied.
	 */
	private static BigDecimal sumRangeCells(IImplForm form, IImplGrid grid, int rowIndex, String[] keys) {
		BigDecimal rtnVal = BigDecimal.ZERO;
		for (String key : keys) {
			String rangeCellKey = key;
			int pos = rangeCellKey.indexOf(":");
			if (pos != -1) {
				String startCellKey = rangeCellKey.substring(0, pos);
				String endCellKey = rangeCellKey.substring(pos + 1);
				CellLocation startCellLoc = form.findCellLocation(startCellKey);
				int detailStartRowIdx = startCellLoc.getRow();
				int startColIdx = startCellLoc.getColumn();
				CellLocation endCellLoc = form.findCellLocation(endCellKey);
				int detailEndRowIdx = endCellLoc.getRow();
				int endColIdx = endCellLoc.getColumn();

				for (int i = detailStartRowIdx; i <= detailEndRowIdx; i++) {
					IGridRow gridRow = grid.getRowAt(i);
					for (int j = startColIdx; j <= endColIdx; j++) {
						rtnVal = rtnVal.add(TypeConvertor.toBigDecimal(gridRow.getCellAt(j).getValue()));
					}
				}
			} else {
				rtnVal = rtnVal.add(TypeConvertor.toBigDecimal(
						grid.getCellAt(rowIndex, grid.getMetaObject().getColumnIndex(rangeCellKey)).getValue()));
			}
		}

		return rtnVal;
	}

	private static BigDecimal sumGridColumn(IImplForm form, IImplGrid grid, ViewEvalContext context, int column, String condition)
			throws Throwable {
		BigDecimal rtnVal = BigDecimal.ZERO;
		// A sub-detail grid only counts while its bound grid's focus row is the evaluated row
		if (grid.getMetaObject().isSubDetail()) {
			IGrid headGrid = SubDetailUtil.getBindGrid(form, grid);
			LocationInfo headGridLoc = context.getLocation(headGrid.getKey());
			if (headGridLoc.getRow() != headGrid.getFocusRowIndex()) {
				return rtnVal;
			}
		}
		// The temporary context is moved to each row, so the condition is evaluated there while
		// the caller's context keeps its location.
		ViewEvalContext tempContext = new ViewEvalContext(form);
		int rowCount = grid.getRowCount();
		for (int i = 0; i < rowCount; i++) {
			IGridRow gridRow = grid.getRowAt(i);
			if (gridRow.getRowType() == 2) {
				if (!gridRow.isEmptyRow()) {
					tempContext.updateLocation(grid.getKey(), i, column);
					rtnVal = rtnVal.add(sumRowIfMatched(form, tempContext, condition, gridRow, column));
				}
			}
		}

		return rtnVal;
	}

	/**
	 * Dispatches on the metadata type of the evaluating row. Types 0 and 3 sum across the grid,
	 * and type 1 sums the group around a head or tail row. Any other type, or a type 1 row that is
	 * neither head nor tail, returns zero.
	 */
	private static BigDecimal sumByRowType(IImplForm form, IImplGrid grid, String cellKey, int rowIndex, int column, String condition)
			throws Throwable {
		BigDecimal rtnVal = BigDecimal.ZERO;
		IGridRow row = grid.getRowAt(rowIndex);

		MetaGridRow metaGridRow = (MetaGridRow) row.getMetaObject();

		ViewEvalContext tempContext = new ViewEvalContext(form);
		boolean first = false;
		int rowCount = 0;
		switch (metaGridRow.getRowType()) {
		case 0:
		case 3:
			// In a row-area expanded grid, exactly the rows recorded for the key's cell location
			// are summed, without the type or empty checks.
			if (grid.hasRowAreaExpand()) {
				CellLocation cellLoc = form.findCellLocation(cellKey);
				List<Integer> rowIndexs = cellLoc.getRows();
				for (Integer index : rowIndexs) {
					IGridRow childRow = grid.getRowAt(index);
					tempContext.updateLocation(grid.getKey(), index, column);
					rtnVal = rtnVal.add(sumRowIfMatched(form, tempContext, condition, childRow, column));
				}
			} else if (grid.isMultiple()) {
				rowCount = grid.getRowCount();
				for (int i = 0; i < rowCount; i++) {
					IGridRow childRow = grid.getRowAt(i);
					if (childRow.getRowType() == 2) {
						if (!childRow.isEmptyRow()) {
							if (cellKey.equals(childRow.getCellAt(column).getKey())) {
								tempContext.updateLocation(grid.getKey(), i, column);
								rtnVal = rtnVal.add(sumRowIfMatched(form, tempContext, condition, childRow, column));
							}
						}
					}
				}
			} else {
				rowCount = grid.getRowCount();
				for (int i = 0; i < rowCount; i++) {
					IGridRow childRow = grid.getRowAt(i);
					if (childRow.getRowType() == 2) {
						if (!childRow.isEmptyRow()) {
							tempContext.updateLocation(grid.getKey(), i, column);
							rtnVal = rtnVal.add(sumRowIfMatched(form, tempContext, condition, childRow, column));
						}
					}
				}
			}
			break;
		case 1:
			// Sum rows until the next row on the same group level is reached
			if (metaGridRow.isGroupHead()) {
				rowCount = grid.getRowCount();
				for (int i = rowIndex + 1; i < rowCount; i++) {
					IGridRow childRow = grid.getRowAt(i);
					// first turns true only after a non-empty detail row has been added, so a row
					// of the same level met before any detail row does not end the walk.
					if (first && childRow.getRowGroupLevel() == row.getRowGroupLevel()) {
						break;
					}
					if (childRow.getRowType() == 2) {
						if (!childRow.isEmptyRow()) {
							tempContext.updateLocation(grid.getKey(), i, column);
							rtnVal = rtnVal.add(sumRowIfMatched(form, tempContext, condition, childRow, column));
							first = true;
						}
					}
				}
			} else if (metaGridRow.isGroupTail()) {
				// A tail row walks upward with the same stop rule.
				for (int i = rowIndex - 1; i >= 0; i--) {
					IGridRow childRow = grid.getRowAt(i);
					if (first && childRow.getRowGroupLevel() == row.getRowGroupLevel()) {
						break;
					}
					if (childRow.getRowType() == 2) {
						if (!childRow.isEmptyRow()) {
							tempContext.updateLocation(grid.getKey(), i, column);
							rtnVal = rtnVal.add(sumRowIfMatched(form, tempContext, condition, childRow, column));
							first = true;
						}
					}
				}
			}
			break;
		}

		return rtnVal;
	}

	/**
	 * A null or empty condition accepts the row. Otherwise the condition's result, converted to
	 * boolean, chooses between the cell value and zero. Callers must move tempContext to the row
	 * before calling.
	 */
	private static BigDecimal sumRowIfMatched(IImplForm form, ViewEvalContext tempContext, String condition, IGridRow childRow,
			int column) throws Throwable {
		boolean isCondition = true;
		if (condition != null && !condition.isEmpty()) {
			Object result = form.eval(0, condition, tempContext, null);
			isCondition = TypeConvertor.toBoolean(result);
		}
		if (isCondition) {
			IGridCell cell = childRow.getCellAt(column);
			return TypeConvertor.toBigDecimal(cell.getValue());
		} else {
			return BigDecimal.ZERO;
		}
	}
}
