/*
 * Filters key events for impl_OperationCollectionDialog: an Escape press is consumed, which stops
 * its further handling, whenever the dialog's denyEscapeClose returns true.
 */
package com.vellelia.yes.dev.prop.editor.dialog.bpmdialog.impl;

import javafx.event.EventHandler;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;

final class OperationEscapeKeyHandler implements EventHandler<KeyEvent> {
	
	private impl_OperationCollectionDialog dialog;
	
	OperationEscapeKeyHandler(impl_OperationCollectionDialog d) {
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
