/*
 * JavaFX action handler that, on each event, asks the active DesignWorkspace to create a new BPM
 * version without inspecting the event.
 */
package com.vellelia.yes.dev.resource;

import com.vellelia.yes.dev.DesignWorkspace;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class NewBpmVersionHandler implements EventHandler<ActionEvent> {
    private ResourceTreeMouseEventHandler handler;
    
    NewBpmVersionHandler(ResourceTreeMouseEventHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void handle(ActionEvent event) {
        DesignWorkspace.getActiveWorkspace().newBPMVersion();
    }
}
