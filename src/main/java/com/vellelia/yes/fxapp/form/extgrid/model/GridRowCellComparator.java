/*
 * Orders grid rows by the unit data of one column: ascending through compareTo when the direction
 * is 1, reversed for any other value. A row that is not of type 2, or is empty, compares equal to
 * every row.
 */
package com.vellelia.yes.fxapp.form.extgrid.model;

import com.vellelia.yigo.view.model.unit.IUnitData;

import java.util.Comparator;

final class GridRowCellComparator implements Comparator {
	private int columnIndex;
	private int sortDirection;
	private GridModel model;

	GridRowCellComparator(GridModel model, int columnIndex, int sortDirection) {
		this.model = model;
		this.columnIndex = columnIndex;
		this.sortDirection = sortDirection;
	}

	@Override
	public final int compare(Object o1, Object o2) {
		GridRow row1 = (GridRow) o1;
		GridRow row2 = (GridRow) o2;
		// only non-empty rows of type 2 are ordered; everything else compares equal
		if (row1.getRowType() != 2 || row1.isEmptyRow()) {
			return 0;
		}
		if (row2.getRowType() != 2 || row2.isEmptyRow()) {
			return 0;
		}
		// Both cells are read at the same column index, so that column must exist in both rows.
		IUnitData ud1 = row1.getCellAt(columnIndex).getUnitData();
		IUnitData ud2 = row2.getCellAt(columnIndex).getUnitData();
		if(this.sortDirection == 1) {
			return ud1.compareTo(ud2);
		} else {
			return ud2.compareTo(ud1);
		}
	}
}
