package com.vellelia.yes.dev.bpm.root;

import javafx.event.EventHandler;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;

/**
 * Blocks closing the permission dialog with Escape while the dialog reports that Escape closing is
 * denied; any other key passes through.
 */
final class DialogEscapeKeyHandler implements EventHandler<KeyEvent> {
    private BPMMapPermSetDialog dialog;

    DialogEscapeKeyHandler(BPMMapPermSetDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void handle(KeyEvent keyEvent) {
        if (keyEvent.getCode() == KeyCode.ESCAPE && this.dialog.denyEscapeClose()) {
        	keyEvent.consume();
        } 
    }
}
