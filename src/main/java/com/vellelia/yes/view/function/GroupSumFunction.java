/*
 * Sums one grid column over the detail rows of the group that holds the current row, at a chosen
 * group level. The group key's index in the grid metadata fixes how many leading values of the
 * row's group value identify the group. From a group head the walk goes down, otherwise up. It
 * adds rows of type 2 and stops at the first type 1 row whose group value does not contain that
 * prefix. The result is zero when the current row has no group value.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yes.common.struct.MultiKey;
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

import java.math.BigDecimal;

final class GroupSumFunction extends BaseViewFunctionImpl {

	private ViewStatiFunction statiFunction;

	GroupSumFunction(ViewStatiFunction statiFunction) {
		this.statiFunction = statiFunction;
	}

	@Override
	public final Object evalImpl(String name, ViewEvalContext context, Object[] args, IExecutor executor) throws Throwable {
		IForm form = context.getForm();
		// Both the cell key and the group key are required, otherwise a ViewException with code
		// 117 is thrown.
		if (args.length < 2) {
			throw new ViewException(117, ViewException.formatMessage(form, 117, new Object[] { name }));
		}

		String cellKey = TypeConvertor.toString(args[0]);
		String groupKey = TypeConvertor.toString(args[1]);

		CellLocation cellLoc = form.findCellLocation(cellKey);
		LocationInfo locationInfo = context.getLocation(cellLoc.getKey());
		// The cell location's own column is preferred; -1 means it has none, so the column of the
		// evaluation location is used.
		int column = cellLoc.getColumn();
		if (column == -1) {
			column = locationInfo.getColumn();
		}

		IGrid grid = (IGrid) form.findComponent(cellLoc.getKey());
		int rowIndex = locationInfo.getRow();
		IGridRow gridRow = grid.getRowAt(rowIndex);
		MetaGridRow metaGridRow = (MetaGridRow) gridRow.getMetaObject();

		BigDecimal val = BigDecimal.ZERO;

		int index = grid.getMetaObject().getGroupIndex(groupKey);

		MultiKey groupValue = gridRow.getGroupValue();
		if (groupValue == null) {
			return val;
		}
		// Group values up to and including the requested group level
		MultiKey groupKeys = new MultiKey();
		// The index is an inclusive bound: with group value (East, Q1, Jan) and index 1, groupKeys
		// becomes (East, Q1).
		for (int g = 0; g <= index; g++) {
			groupKeys.addValue(groupValue.getValue(g));
		}
		boolean isTitleRow = metaGridRow.isGroupHead();

		// Stop at a row of type 1 that lies outside the group
		if (isTitleRow) {
			int rowCount = grid.getRowCount();
			// Type 1 rows still inside the group, and rows of any type other than 1 or 2, are
			// passed without adding or stopping.
			for (int i = rowIndex + 1; i < rowCount; i++) {
				IGridRow lineRow = grid.getRowAt(i);
				if (lineRow.getRowType() == 1 && !lineRow.getGroupValue().contains(groupKeys)) {
					break;
				}
				if (lineRow.getRowType() == 2) {
					Object cell = grid.getValueAt(i, column);
					val = val.add(TypeConvertor.toBigDecimal(cell));
				}
			}
		} else {
			// Walking up from a row that is not a head covers the group from its lower end.
			for (int i = rowIndex - 1; i >= 0; i--) {
				IGridRow lineRow = grid.getRowAt(i);
				if (lineRow.getRowType() == 1 && !lineRow.getGroupValue().contains(groupKeys)) {
					break;
				}
				if (lineRow.getRowType() == 2) {
					Object cell = grid.getValueAt(i, column);
					val = val.add(TypeConvertor.toBigDecimal(cell));
				}
			}
		}

		return val;
	}
}
