/*
 * Sends the dictionary pane back to page 0 when reset fires; any failure is printed to standard
 * error, so the handler never throws.
 */
package com.vellelia.yes.fxapp.form.rightsset;

import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;

/**
 * Reset button handler: reloads the dictionary list from page 0.
 */
final class DictRightsResetHandler implements EventHandler<ActionEvent> {
    private DictRightsDataPane pane;

    DictRightsResetHandler(DictRightsDataPane pane) {
        this.pane = pane;
    }

    @Override
    public final void handle(ActionEvent event) {
        try {
            // Same call as the Enter key handler, so both routes reload alike.
            this.pane.gotoPage(0, false);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
