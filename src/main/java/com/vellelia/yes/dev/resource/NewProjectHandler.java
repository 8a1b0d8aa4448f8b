/*
 * JavaFX action handler that, on each event, asks the active DesignWorkspace to create a new
 * project without inspecting the event.
 */
package com.vellelia.yes.dev.resource;

import com.vellelia.yes.dev.DesignWorkspace;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class NewProjectHandler implements EventHandler<ActionEvent> {
    private ResourceTreeMouseEventHandler handler;
    
    NewProjectHandler(ResourceTreeMouseEventHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void handle(ActionEvent event) {
        DesignWorkspace.getActiveWorkspace().newProject();
    }
}
