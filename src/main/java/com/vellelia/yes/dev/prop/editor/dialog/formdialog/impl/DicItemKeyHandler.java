/*
 * Handles key presses in the dictionary item filter dialog, consuming Escape only when the
 * dialog's denyEscapeClose check returns true.
 */
package com.vellelia.yes.dev.prop.editor.dialog.formdialog.impl;

import javafx.event.EventHandler;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;

final class DicItemKeyHandler implements EventHandler<KeyEvent> {
	private impl_DicItemFilterDialog dialog;

	DicItemKeyHandler(impl_DicItemFilterDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void handle(KeyEvent event) {
		KeyEvent evt = event;
		// If the check returns false, Escape is left unconsumed for other handlers.
		if (evt.getCode() == KeyCode.ESCAPE && this.dialog.denyEscapeClose()) {
			evt.consume();
		}
	}

}
