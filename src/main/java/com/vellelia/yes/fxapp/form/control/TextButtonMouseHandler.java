/*
 * On a mouse event, selects all editor text once if needSelectAll is set, then makes the text
 * button the focus owner.
 */
package com.vellelia.yes.fxapp.form.control;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class TextButtonMouseHandler implements EventHandler<MouseEvent> {
	private TextButton textButton;
	
	TextButtonMouseHandler(TextButton textButton){
		this.textButton = textButton;
	}

	@Override
	public final void handle(MouseEvent event) {
		if (this.textButton.needSelectAll) {
			this.textButton.impl.getEditor().selectAll();
			// Cleared so that only the first click after the flag is set selects all.
			this.textButton.needSelectAll = false;
		}
		this.textButton.getFocusPolicy().setFocusOwner(this.textButton);
	}

}
