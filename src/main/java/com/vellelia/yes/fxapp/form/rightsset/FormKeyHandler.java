/*
 * Key handler for a form rights pane whose handle body is empty, so key events reaching it cause
 * no change.
 */
package com.vellelia.yes.fxapp.form.rightsset;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.input.KeyEvent;

final class FormKeyHandler implements EventHandler<KeyEvent> {
    private FormRightsSetPane pane;

    FormKeyHandler(FormRightsSetPane pane) {
        this.pane = pane;
    }

    @Override
    public final void handle(KeyEvent event) {
    }
}
