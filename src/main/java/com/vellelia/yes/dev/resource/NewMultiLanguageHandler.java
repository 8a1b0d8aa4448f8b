/*
 * JavaFX action handler that, on each event, asks the active DesignWorkspace to run
 * newMutilLanguage, ignoring the event's contents.
 */
package com.vellelia.yes.dev.resource;

import com.vellelia.yes.dev.DesignWorkspace;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class NewMultiLanguageHandler implements EventHandler<ActionEvent> {
    private ResourceTreeMouseEventHandler handler;
    
    NewMultiLanguageHandler(ResourceTreeMouseEventHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void handle(ActionEvent event) {
        DesignWorkspace.getActiveWorkspace().newMutilLanguage();
    }
}
