package com.vellelia.yes.fxapp.form.extgrid.skin.cell;

import com.vellelia.yes.fxapp.form.extgrid.Grid;
import com.vellelia.yes.fxapp.form.extgrid.model.GridRow;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

/**
 * A press on the expand icon of a tree cell: collapses the cell's row when it is expanded, else
 * expands it.
 */
final class RowComparator implements EventHandler<MouseEvent> {

	private final GridCellView cellView;

	RowComparator(GridCellView cellView) {
		this.cellView = cellView;
	}

	@Override
	public final void handle(MouseEvent event) {
		Grid grid = this.cellView.grid.getGrid();
		int rowIndex = this.cellView.rowIndex;
		// The cast requires the cell's parent row to be a GridRow.
		GridRow row = (GridRow) this.cellView.getCell().getParentRow();
		if (row.isExpand()) {
			grid.collapseRow(rowIndex);
		} else {
			grid.expandRow(rowIndex);
		}
		// Consumed so that no other handler acts on the same press.
		event.consume();
	}
}
