package com.vellelia.yes.fxapp.form.rightsset;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;

/**
 * Pressing Enter reruns the user search from the first page.
 */
final class UserListEnterHandler implements EventHandler<KeyEvent> {
    private UserListPane pane;

    UserListEnterHandler(UserListPane pane) {
        this.pane = pane;
    }

    @Override
    public final void handle(KeyEvent event) {
        KeyEvent evt = event;
        if (evt.getCode() == KeyCode.ENTER && this.pane.handler != null) {
            try {
                // The stored page index is ignored so the search restarts at page 0.
                this.pane.usePageIndex = false;
                this.pane.handler.gotoPage(this.pane, 0);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
}
