/*
 * On a mouse event, records the rich editor as focus owner in its focus policy.
 */
package com.vellelia.yes.fxapp.form.control;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class RichEditorMouseHandler implements EventHandler<MouseEvent> {
	/**
	 * Back reference to the control, set once in the constructor.
	 */
	private RichEditor richEditor;

	RichEditorMouseHandler(RichEditor richEditor) {
		this.richEditor = richEditor;
	}

	@Override
	public final void handle(MouseEvent event) {
		this.richEditor.getFocusPolicy().setFocusOwner(this.richEditor);
	}

}
