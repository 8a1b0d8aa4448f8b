/*
 * Moves the focused row down one place and moves focus with it, keeping the same column.
 */
package com.vellelia.yes.fxapp.form.extgrid;

import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;

/**
 * 下移行事件处理器
 */
final class ShiftDownRowHandler implements EventHandler<ActionEvent> {

	private GridImpl impl;
	
	ShiftDownRowHandler(GridImpl impl) {
		super();
		this.impl = impl;
	}

	@Override
	public final void handle(ActionEvent event) {
		int rowIndex = impl.grid.getFocusRowIndex();
		int colIndex = impl.grid.getFocusColIndex();

		// Both a focused row and a focused column are required, since the column is reused when
		// refocusing.
		if (rowIndex != -1 && colIndex != -1) {
			try {
				boolean moved = impl.grid.shiftDownRow(rowIndex);
				// Focus moves only when shiftDownRow reports a move, so a failed move leaves focus
				// where it was.
				if (moved) {
					impl.extGrid.focus(rowIndex + 1, colIndex);
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}
}
