/*
 * JavaFX action handler that, on each event, asks the active DesignWorkspace to create a new
 * folder through newFold.
 */
package com.vellelia.yes.dev.resource;

import com.vellelia.yes.dev.DesignWorkspace;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class NewFoldButtonHandler implements EventHandler<ActionEvent> {
    private ResourceTreeMouseEventHandler handler;
    
    NewFoldButtonHandler(ResourceTreeMouseEventHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void handle(ActionEvent event) {
        DesignWorkspace.getActiveWorkspace().newFold();
    }
}
