package com.vellelia.yes.fxapp.form.rightsset;

import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;

/**
 * Reruns the user query from the first page when no handler is set it does nothing.
 */
final class UserListResetHandler implements EventHandler<ActionEvent> {
    private UserListPane pane;

    UserListResetHandler(UserListPane pane) {
        this.pane = pane;
    }

    @Override
    public final void handle(ActionEvent event) {
        if (this.pane.handler != null) {
            try {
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
