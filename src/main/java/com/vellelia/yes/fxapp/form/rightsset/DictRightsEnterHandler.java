/*
 * When Enter is pressed, reloads the dictionary list from its first page by calling gotoPage(0,
 * false) on the pane. Other keys are ignored, and any failure is only printed.
 */
package com.vellelia.yes.fxapp.form.rightsset;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;

final class DictRightsEnterHandler implements EventHandler<KeyEvent> {
    private DictRightsDataPane pane;

    DictRightsEnterHandler(DictRightsDataPane pane) {
        this.pane = pane;
    }

    @Override
    public final void handle(KeyEvent event) {
        KeyEvent evt = event;
        if (evt.getCode() == KeyCode.ENTER) {
            try {
                this.pane.gotoPage(0, false);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
}
