/*
 * Deletes a link from the canvas when the Delete key is pressed. The removal runs as a command
 * through the editor of the canvas's design aspect.
 */
package com.vellelia.yes.dev.datamigration.pane;

import com.vellelia.yes.design.basis.cmd.DoCmd;
import com.vellelia.yes.dev.datamigration.pane.cmd.DeleteDMLinkCmd;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;

final class LinkDeleteKeyHandler implements EventHandler<KeyEvent> {
	private DataMigrationLink link;

	LinkDeleteKeyHandler(DataMigrationLink link) {
		this.link = link;
	}

	@Override
	public final void handle(KeyEvent event) {
		KeyEvent keyEvent = event;
		// Any other key is ignored.
		if (keyEvent.getCode().equals(KeyCode.DELETE)) {
			DeleteDMLinkCmd deleteDMLinkCmd = new DeleteDMLinkCmd(this.link.canvas,
					this.link);
			// Going through DoCmd keeps the deletion on the same command path as the other edits
			// in this package.
			DoCmd.doCmd(this.link.canvas.getDesignAspect().getEditor(), this.link.canvas.getDesignAspect(),
					deleteDMLinkCmd);
		}
	}
}
