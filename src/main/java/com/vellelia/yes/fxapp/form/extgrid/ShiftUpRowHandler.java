/*
 * Moves the focused row up one place and moves focus with it, keeping the same column.
 */
package com.vellelia.yes.fxapp.form.extgrid;

import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;

/**
 * 上移事件处理器
 */
final class ShiftUpRowHandler implements EventHandler<ActionEvent> {

	private GridImpl impl;
	
	ShiftUpRowHandler(GridImpl impl) {
		super();
		this.impl = impl;
	}

	@Override
	public final void handle(ActionEvent event) {
		int rowIndex = impl.grid.getFocusRowIndex();
		int colIndex = impl.grid.getFocusColIndex();
		// Requires both a focused row and a focused column, since focus is restored to that
		// column.
		if (rowIndex != -1 && colIndex != -1) {
			try {
				boolean moved = impl.grid.shiftUpRow(rowIndex);
				// Focus follows to rowIndex - 1 only when shiftUpRow reports a move; otherwise it
				// stays put.
				if (moved) {
					impl.extGrid.focus(rowIndex - 1, colIndex);
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}
}
