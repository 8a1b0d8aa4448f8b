/*
 * Sums, as a BigDecimal, the cells of one column-expanded key across the grid row being evaluated.
 * The cell key leads through the form to the grid and through the context to the current row and
 * column. If the evaluating cell is itself column-expanded, a cell is skipped when its cross value
 * does not contain the evaluating cell's cross value. An optional second argument is a condition
 * expression, evaluated once for each candidate cell; cells where it is false are left out.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yes.common.struct.MultiKey;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.model.base.IComponent;
import com.vellelia.yigo.view.model.base.LocationInfo;
import com.vellelia.yigo.view.model.component.grid.IGrid;
import com.vellelia.yigo.view.model.component.grid.IGridCell;
import com.vellelia.yigo.view.model.component.grid.IGridRow;

import java.math.BigDecimal;

final class CrossSumFunction extends BaseViewFunctionImpl {

	private ViewStatiFunction statiFunction;

	CrossSumFunction(ViewStatiFunction statiFunction) {
		this.statiFunction = statiFunction;
	}

	@Override
	public final Object evalImpl(String name, ViewEvalContext context, Object[] args, IExecutor executor) throws Throwable {
		BigDecimal sum = BigDecimal.ZERO;
		IForm form = context.getForm();
		// The cell key is required; with no arguments a ViewException with code 117 naming the
		// function is thrown.
		if (args.length <= 0) {
			throw new ViewException(117, ViewException.formatMessage(form, 117, new Object[] { name }));
		}
		String cellKey = TypeConvertor.toString(args[0]);
		String condition = "";
		if (args.length > 1) {
			condition = TypeConvertor.toString(args[1]);
		}
		String key = form.findCellLocation(cellKey).getKey();
		LocationInfo locationInfo = context.getLocation(key);
		IComponent comp = form.findComponent(key);

		int columnIndex = locationInfo.getColumn();
		int rowIndex = locationInfo.getRow();
		IGrid grid = (IGrid) comp;
		IGridRow row = grid.getRowAt(rowIndex);

		// When evaluated in an expanded column, restrict the sum to matching cross values
		MultiKey crossValue = null;
		// A column of -1 means the location has no column, so no cross filter applies and every
		// expanded cell with the key counts.
		if (columnIndex != -1) {
			MetaGridCell metaCell = (MetaGridCell) row.getCellAt(columnIndex).getMetaObject();
			if (metaCell.isColumnExpand()) {
				crossValue = metaCell.getCrossValue();
			}
		}

		ViewEvalContext tempContext = new ViewEvalContext(form);
		// Set once before the loop: with an empty condition it stays true and every matching cell
		// is added, otherwise it is recomputed for each cell.
		boolean isCondition = true;
		IGridCell cell;
		int size = row.getCellCount();
		for (int i = 0; i < size; i++) {
			cell = row.getCellAt(i);
			MetaGridCell metaCell = (MetaGridCell) cell.getMetaObject();
			if (metaCell.isColumnExpand() && metaCell.getKey().equals(cellKey)) {
				MultiKey multiKey = metaCell.getCrossValue();
				if (crossValue != null && !multiKey.contains(crossValue)) {
					continue;
				}

				if (condition != null && !condition.isEmpty()) {
					// Pointing the temporary context at row rowIndex and column i makes cell
					// references in the condition resolve against the cell about to be summed.
					tempContext.updateLocation(comp.getKey(), rowIndex, i);
					Object result = form.eval(0, condition, tempContext, null);
					isCondition = TypeConvertor.toBoolean(result);
				}

				if (isCondition) {
					sum = sum.add(TypeConvertor.toBigDecimal(cell.getValue()));
				}
			}
		}

		return sum;
	}
}
