/*
 * Filters key events for impl_PermCollectionDialog: an Escape press is consumed, which stops its
 * further handling, whenever the dialog's denyEscapeClose returns true.
 */
package com.vellelia.yes.dev.prop.editor.dialog.bpmdialog.impl;

import javafx.event.EventHandler;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;

final class PermEscapeKeyHandler implements EventHandler<KeyEvent>{
	
	private impl_PermCollectionDialog dialog;
	
	PermEscapeKeyHandler(impl_PermCollectionDialog d) {
		this.dialog = d;
	}
	
	@Override
	public void handle(KeyEvent event) {
		KeyEvent ke = event;
		
		if (ke.getCode() == KeyCode.ESCAPE) {
			if (dialog.denyEscapeClose()) {
				ke.consume();
			}
		}
	}

}
