package com.vellelia.yes.fxapp.form.control;

import javafx.event.EventHandler;
import javafx.scene.input.KeyEvent;

/**
 * TAB or ENTER on the browse button moves focus on; the key is consumed.
 */
final class FileChooserButtonKeyHandler implements EventHandler<KeyEvent> {
	private FileChooser owner;

	FileChooserButtonKeyHandler(FileChooser owner) {
		this.owner = owner;
	}

	@Override
	public final void handle(KeyEvent event) {
		switch (event.getCode()) {
		case TAB:
		// ENTER acts like TAB here; other keys, such as SPACE, pass through to the button.
		case ENTER:
			this.owner.getFocusPolicy().requestNextFocus();
			event.consume();
			break;
		default:
			break;
		}
	}
}
