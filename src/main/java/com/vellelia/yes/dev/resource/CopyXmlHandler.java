/*
 * JavaFX action handler that asks the active DesignWorkspace to copy XML each time it fires.
 */
package com.vellelia.yes.dev.resource;

import com.vellelia.yes.dev.DesignWorkspace;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class CopyXmlHandler implements EventHandler<ActionEvent> {
    private ResourceTreeMouseEventHandler handler;
    
    CopyXmlHandler(ResourceTreeMouseEventHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void handle(ActionEvent event) {
        DesignWorkspace designWorkspace = DesignWorkspace.getActiveWorkspace();

        // Any Throwable from the copy, errors included, is printed and swallowed, so event
        // dispatch goes on and this handler shows nothing.
        try {
            designWorkspace.copyXML();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
