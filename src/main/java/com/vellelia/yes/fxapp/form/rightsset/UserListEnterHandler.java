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
                // Moving the pagination back to page 0 lets its listener load that page; when it is
                // already there, the page is loaded here.
                if (this.pane.pagination.getCurrentPageIndex() != 0) {
                    this.pane.pagination.setCurrentPageIndex(0);
                } else {
                    this.pane.handler.gotoPage(this.pane, 0);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
}
