/*
 * Makes the wrapped CheckBox the focus owner under its focus policy whenever a mouse event reaches
 * this handler.
 */
package com.vellelia.yes.fxapp.form.control;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class CheckBoxMouseHandler implements EventHandler<MouseEvent> {
	
	private CheckBox box;

	CheckBoxMouseHandler(CheckBox box) {
		this.box = box;
	}

	@Override
	public final void handle(MouseEvent event) {
		this.box.getFocusPolicy().setFocusOwner(this.box);
	}
}
