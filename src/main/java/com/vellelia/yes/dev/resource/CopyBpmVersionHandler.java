/*
 * JavaFX action handler that forwards each fired event to the active DesignWorkspace's
 * copyBPMVersion. It does not inspect the event, and the workspace does all of the work.
 */
package com.vellelia.yes.dev.resource;

import com.vellelia.yes.dev.DesignWorkspace;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class CopyBpmVersionHandler implements EventHandler<ActionEvent> {
    private ResourceTreeMouseEventHandler handler;
    
    CopyBpmVersionHandler(ResourceTreeMouseEventHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void handle(ActionEvent event) {
        DesignWorkspace.getActiveWorkspace().copyBPMVersion();
    }
}
