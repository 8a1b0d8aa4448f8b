/*
 * Deletes a data map field from the keyboard by running a delete command through the shared DoCmd
 * path when the Delete key is pressed. Every other key passes through untouched.
 */
package com.vellelia.yes.dev.datamap.pane;

import com.vellelia.yes.design.basis.cmd.DoCmd;
import com.vellelia.yes.dev.datamap.cmd.DeleteDataMapFieldCmd;

import javafx.event.EventHandler;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;

final class DeleteKeyHandler implements EventHandler<KeyEvent> {
	private DataMapBaseField field;

	DeleteKeyHandler(DataMapBaseField baseField) {
		this.field = baseField;
	}

	@Override
	public final void handle(KeyEvent keyEvent) {
		if (keyEvent.getCode() == KeyCode.DELETE) {
			DeleteDataMapFieldCmd cmd = new DeleteDataMapFieldCmd(this.field.canvas, this.field);
			// Runs through DoCmd with the aspect's editor instead of mutating the canvas directly.
			DoCmd.doCmd(this.field.canvas.getDesignAspect().getEditor(), this.field.canvas.getDesignAspect(), cmd);
			// Consumed so that no later handler acts on the same Delete press.
			keyEvent.consume();
		}
	}
}
