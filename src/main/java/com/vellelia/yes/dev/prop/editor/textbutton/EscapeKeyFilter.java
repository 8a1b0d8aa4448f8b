/*
 * Key filter on an AbstractDialog window. For each key event whose code is ESCAPE, it asks the
 * dialog's denyEscapeClose and consumes the event when that returns true, so the event goes no
 * further.
 */
package com.vellelia.yes.dev.prop.editor.textbutton;

import javafx.event.EventHandler;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;

final class EscapeKeyFilter implements EventHandler<KeyEvent> {
	private AbstractDialog dialog;
	
	EscapeKeyFilter(AbstractDialog dialog) {
		this.dialog = dialog;
	}

	@Override
    public final void handle(KeyEvent event) {
        if(event.getCode() == KeyCode.ESCAPE) {
        	boolean cancel = this.dialog.denyEscapeClose();
        	if(cancel) {
        		event.consume();
        	}
        }		
    }
}
