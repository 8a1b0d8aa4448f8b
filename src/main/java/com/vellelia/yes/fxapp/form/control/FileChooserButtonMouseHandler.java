package com.vellelia.yes.fxapp.form.control;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

/**
 * A mouse press on the browse button makes the chooser the focus owner.
 */
final class FileChooserButtonMouseHandler implements EventHandler<MouseEvent> {
	private FileChooser owner;

	FileChooserButtonMouseHandler(FileChooser owner) {
		this.owner = owner;
	}

	@Override
	public final void handle(MouseEvent event) {
		// The chooser, not the button, is recorded as the focus owner; the press is not consumed.
		this.owner.getFocusPolicy().setFocusOwner(this.owner);
	}
}
