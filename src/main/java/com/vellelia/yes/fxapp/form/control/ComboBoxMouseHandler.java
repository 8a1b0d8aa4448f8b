/*
 * Makes the wrapped ComboBox the focus owner under its focus policy whenever a mouse event reaches
 * this handler.
 */
package com.vellelia.yes.fxapp.form.control;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class ComboBoxMouseHandler implements EventHandler<MouseEvent> {

	private ComboBox box;

	ComboBoxMouseHandler(ComboBox box) {
		this.box = box;
	}

	@Override
	public final void handle(MouseEvent event) {
		this.box.getFocusPolicy().setFocusOwner(this.box);
	}
}
