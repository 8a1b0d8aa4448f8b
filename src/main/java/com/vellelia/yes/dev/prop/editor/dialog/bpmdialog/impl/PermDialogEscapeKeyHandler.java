/*
 * Filters key events for impl_PermDialog: an Escape press is consumed, which stops its further
 * handling, whenever denyEscapeClose returns true.
 */
package com.vellelia.yes.dev.prop.editor.dialog.bpmdialog.impl;

import javafx.event.EventHandler;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;

final class PermDialogEscapeKeyHandler implements EventHandler<KeyEvent>{
	
	private impl_PermDialog d;
	
	PermDialogEscapeKeyHandler(impl_PermDialog d) {
		this.d = d;
	}
	
	@Override
	public void handle(KeyEvent event) {
		KeyEvent ke = event;
		
		if (ke.getCode() == KeyCode.ESCAPE) {
			if (d.denyEscapeClose()) {
				ke.consume();
			}
		}
	}

}
