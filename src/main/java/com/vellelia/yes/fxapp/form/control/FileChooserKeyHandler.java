package com.vellelia.yes.fxapp.form.control;

import javafx.event.EventHandler;
import javafx.scene.input.KeyEvent;

/**
 * TAB or ENTER in the path field moves focus on; the key is consumed.
 */
final class FileChooserKeyHandler implements EventHandler<KeyEvent> {
	private FileChooser owner;

	FileChooserKeyHandler(FileChooser owner) {
		this.owner = owner;
	}

	@Override
	public final void handle(KeyEvent event) {
		switch (event.getCode()) {
		case TAB:
		// ENTER leaves the path field in the same way as TAB.
		case ENTER:
			this.owner.getFocusPolicy().requestNextFocus();
			event.consume();
			break;
		default:
			break;
		}
	}
}
