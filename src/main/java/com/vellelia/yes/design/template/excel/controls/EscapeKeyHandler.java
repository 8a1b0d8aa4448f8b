/*
 * Key filter installed by AbstractDialog: on Escape it asks the dialog's denyEscapeClose and, when
 * that returns true, consumes the event.
 */
package com.vellelia.yes.design.template.excel.controls;

import javafx.event.EventHandler;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;

final class EscapeKeyHandler implements EventHandler<KeyEvent> {
	
	private AbstractDialog dialog = null;
	
	EscapeKeyHandler(AbstractDialog dialog) {
		this.dialog = dialog;
	}
	
	/**
     * {@inheritDoc}
     */
	public final void handle(KeyEvent event) {
		KeyEvent keyEvent = event;
		if (keyEvent.getCode() == KeyCode.ESCAPE ) {
	    	if (dialog.denyEscapeClose()) {
	    		keyEvent.consume();
	    	}
	    }
	}
}
