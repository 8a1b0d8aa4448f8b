/*
 * Key handler for a text-button cell: Escape ends editing without updating the value, and Enter
 * updates the value first and then ends editing.
 */
package com.vellelia.yes.dev.fxext.listview;

import javafx.event.EventHandler;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;

//键盘硬件监听
final class TextButtonKeyHandler implements EventHandler<KeyEvent> {
	private TextButtonTabelCellEx cell;

	TextButtonKeyHandler(final TextButtonTabelCellEx cell) {
		this.cell = cell;
	}

	@Override
	public final void handle(final KeyEvent event) {
		// Both keys are consumed so they go no further; every other key passes through untouched.
		if (event.getCode() == KeyCode.ESCAPE) {
			cell.cancelEdit();
			event.consume();
		}
		if (event.getCode() == KeyCode.ENTER) {
			cell.upateCellValue();
			cell.cancelEdit();
			event.consume();
		}
	}
}
