/*
 * Deletes its table when the Delete key is pressed, by running a DeleteDataMapTableCmd on the
 * table's canvas through DoCmd with the design aspect and its editor.
 */
package com.vellelia.yes.dev.datamap.pane;

import com.vellelia.yes.design.basis.cmd.DoCmd;
import com.vellelia.yes.dev.datamap.cmd.DeleteDataMapTableCmd;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;

final class DeleteTableKeyHandler implements EventHandler<KeyEvent> {

	private DataMapBaseTable table = null;

	DeleteTableKeyHandler(DataMapBaseTable table) {
		this.table = table;
	}

	@Override
	public final void handle(KeyEvent event) {
		KeyEvent keyEvent = event;
		if (keyEvent.getCode() == KeyCode.DELETE) {
			DeleteDataMapTableCmd cmd = new DeleteDataMapTableCmd(this.table.canvas, this.table);
			DoCmd.doCmd(this.table.canvas.getDesignAspect().getEditor(), this.table.canvas.getDesignAspect(), cmd);
			// Only the Delete key is consumed; every other key event passes on to further handlers
			// untouched.
			keyEvent.consume();
		}
	}
}
