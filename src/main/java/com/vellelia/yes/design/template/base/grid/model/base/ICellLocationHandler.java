/*
 * Lets a cell ask for its current row and column index.
 */
package com.vellelia.yes.design.template.base.grid.model.base;

public interface ICellLocationHandler {
	public int getRowIndex();
	public int getColumnIndex(AbstractGridCellModel<?> cell);
}
