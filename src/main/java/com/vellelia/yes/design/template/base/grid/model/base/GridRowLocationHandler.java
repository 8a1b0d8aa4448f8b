/*
 * Gives a row's index as its position in the grid's row list, or -1 when it is not there.
 */
package com.vellelia.yes.design.template.base.grid.model.base;

final class GridRowLocationHandler implements IRowLocationHandler {

	private AbstractGridModel<?> gridModel;

	GridRowLocationHandler(AbstractGridModel<?> gridModel) {
		this.gridModel = gridModel;
	}

	@Override
	public final int getRowIndex(AbstractGridRowModel<?> row) {
		return gridModel.rowArray.indexOf(row);
	}
}
