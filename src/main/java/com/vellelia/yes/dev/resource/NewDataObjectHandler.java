/*
 * Delegates every ActionEvent to newDataObject on the active DesignWorkspace. The workspace is
 * fetched fresh on each event, so it follows whichever workspace is current when the action fires.
 */
package com.vellelia.yes.dev.resource;

import com.vellelia.yes.dev.DesignWorkspace;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class NewDataObjectHandler implements EventHandler<ActionEvent> {
    private ResourceTreeMouseEventHandler mouseEventHandler;

    NewDataObjectHandler(ResourceTreeMouseEventHandler handler) {
        this.mouseEventHandler = handler;
    }

    @Override
    public final void handle(ActionEvent event) {
        DesignWorkspace.getActiveWorkspace().newDataObject();
    }
}
