/*
 * Forwards each ActionEvent to newForm on the DesignWorkspace that getActiveWorkspace returns at
 * that moment. Form creation thus targets the workspace current when the action fires.
 */
package com.vellelia.yes.dev.resource;

import com.vellelia.yes.dev.DesignWorkspace;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class NewFormHandler implements EventHandler<ActionEvent> {
    private ResourceTreeMouseEventHandler mouseEventHandler;

    NewFormHandler(ResourceTreeMouseEventHandler handler) {
        this.mouseEventHandler = handler;
    }

    @Override
    public final void handle(ActionEvent event) {
        DesignWorkspace.getActiveWorkspace().newForm();
    }
}
