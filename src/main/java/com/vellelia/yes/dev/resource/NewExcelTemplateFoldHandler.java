/*
 * JavaFX action handler that, on each event, calls the active DesignWorkspace's generic newFold,
 * the same call NewFoldButtonHandler makes.
 */
package com.vellelia.yes.dev.resource;

import com.vellelia.yes.dev.DesignWorkspace;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class NewExcelTemplateFoldHandler implements EventHandler<ActionEvent> {
    private ResourceTreeMouseEventHandler handler;
    
    NewExcelTemplateFoldHandler(ResourceTreeMouseEventHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void handle(ActionEvent event) {
        DesignWorkspace.getActiveWorkspace().newFold();
    }
}
