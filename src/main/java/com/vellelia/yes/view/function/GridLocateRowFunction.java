/*
 * Finds the first grid row whose cells equal the given values and returns its index, or -1 if none
 * matches. The search starts after the focused row and then wraps round to the start. Arguments
 * alternate between a cell key and an expected value, and rowMatches checks one candidate row
 * against all pairs.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yes.view.base.IImplGrid;
import com.vellelia.yes.view.parser.ExprValueUtil;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.model.component.grid.IGridRow;

final class GridLocateRowFunction extends BaseViewFunctionImpl {
	private ViewGridFunction viewGridFunction;

	private GridLocateRowFunction(ViewGridFunction viewGridFunction) {
		super();
		this.viewGridFunction = viewGridFunction;
	}

	@Override
	public Object evalImpl(String key, ViewEvalContext viewEvalContext, Object[] parameters, IExecutor executor) throws Throwable {
		IForm form = viewEvalContext.getForm();
		int arrayLength = parameters.length;
		// Arguments must come in key/value pairs, so zero or an odd count is rejected; for
		// example, four arguments give two cells to compare.
		if (arrayLength == 0 || arrayLength % 2 > 0) {
			throw new ViewException(117, ViewException.formatMessage(form, 117, new Object[0]));
		}
		int rowIndex = -1;
		String[] cellKeyAry = new String[arrayLength / 2];
		Object[] cellValueAry = new Object[arrayLength / 2];
		for (int i = 0; i < arrayLength / 2; i++) {
			cellKeyAry[i] = parameters[i * 2].toString();
			cellValueAry[i] = parameters[i * 2 + 1];
		}
		// Only the first cell key decides which grid is searched; the other keys are read from
		// that same grid.
		String componentKey = form.findCellLocation(cellKeyAry[0]).getKey();
		IImplGrid grid = (IImplGrid) form.findComponent(componentKey);
		int rowSize = grid.getRowCount();
		int currentRowIndex = grid.getFocusRowIndex();
		boolean isMatched = false;
		// search after the focused row first, then wrap around to the start
		for (int j = currentRowIndex + 1; j < rowSize; j++) {
			IGridRow row = grid.getRowAt(j);
			// Only non-empty rows of type 2 are compared, in both passes.
			if (row.getRowType() != 2 || row.isEmptyRow())
				continue;
			isMatched = rowMatches(form, componentKey, j, cellKeyAry, cellValueAry);
			if (isMatched) {
				rowIndex = j;
				break;
			}
		}

		if (!isMatched) {
			// This pass covers the start through the focused row itself. With focus 3 in six rows,
			// the order is 4, 5, 0, 1, 2, 3. A focus of -1 makes the first pass cover every row
			// and this one none.
			for (int j = 0; j <= currentRowIndex; j++) {
				IGridRow row = grid.getRowAt(j);
				if (row.getRowType() != 2 || row.isEmptyRow())
					continue;
				if (rowMatches(form, componentKey, j, cellKeyAry, cellValueAry)) {
					rowIndex = j;
					break;
				}
			}
		}

		return rowIndex;
	}

	/**
	 * A null cell value and a null expected value count as equal. One null, or two values that
	 * differ by equals after convertValue, fails the row at the first mismatch.
	 */
	private static boolean rowMatches(IForm form, String componentKey, int rowIndex, String[] cellKeyAry, Object[] cellValueAry) throws Throwable {
		boolean isMatched = true;
		for (int k = 0; k < cellKeyAry.length; k++) {
			Object rVal = ExprValueUtil.convertValue(form.getCellValue(componentKey, rowIndex, cellKeyAry[k]));
			if (rVal != null || cellValueAry[k] != null) {
				if (rVal == null || cellValueAry[k] == null || !rVal.equals(cellValueAry[k])) {
					isMatched = false;
					break;
				}
			}
		}
		return isMatched;
	}

	// package-level entry point; the byte argument is ignored
	GridLocateRowFunction(ViewGridFunction viewGridFunction, byte unused) {
		this(viewGridFunction);
	}
}
