package com.vellelia.yes.fxapp.form.control;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

/**
 * A mouse press on the path field makes the chooser the focus owner.
 */
final class FileChooserMouseHandler implements EventHandler<MouseEvent> {
	private FileChooser owner;

	FileChooserMouseHandler(FileChooser owner) {
		this.owner = owner;
	}

	@Override
	public final void handle(MouseEvent event) {
		// The press is not consumed, so the field still places the caret.
		this.owner.getFocusPolicy().setFocusOwner(this.owner);
	}
}
