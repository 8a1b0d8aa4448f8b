/*
 * Handles an ActionEvent by asking DesignWorkspace.getActiveWorkspace for the current workspace
 * and calling newFold on it. Nothing from the event or the constructor argument is consulted.
 */
package com.vellelia.yes.dev.resource;

import com.vellelia.yes.dev.DesignWorkspace;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class NewFoldItemHandler implements EventHandler<ActionEvent> {
    private ResourceTreeMouseEventHandler mouseEventHandler;

    NewFoldItemHandler(ResourceTreeMouseEventHandler handler) {
        this.mouseEventHandler = handler;
    }

    @Override
    public final void handle(ActionEvent event) {
        DesignWorkspace.getActiveWorkspace().newFold();
    }
}
