/*
 * Locates one cell for its owner row: the row index comes from the row's getRowIndex, and the
 * column index is the bound cell's position in the row's cell list.
 */
package com.vellelia.yes.design.template.base.grid.model.base;

final class CellLocationHandler implements ICellLocationHandler {

	private AbstractGridRowModel rowModel;
	private AbstractGridCellModel cellModel;

	CellLocationHandler(AbstractGridRowModel rowModel, AbstractGridCellModel cellModel) {
		this.rowModel = rowModel;
		this.cellModel = cellModel;
	}

	@Override
	public final int getRowIndex() {
		return rowModel.getRowIndex();
	}

	@Override
	public final int getColumnIndex(AbstractGridCellModel<?> cell) {
		return rowModel.cellArray.indexOf(cellModel);
	}

}
