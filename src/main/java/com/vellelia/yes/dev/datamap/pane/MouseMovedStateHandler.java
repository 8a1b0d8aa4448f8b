/*
 * Mouse handler that puts the given data map object into its mouse-moved state on every event it
 * receives.
 */
package com.vellelia.yes.dev.datamap.pane;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class MouseMovedStateHandler implements EventHandler<MouseEvent> {
    private DataMapBaseObject baseObject;

    MouseMovedStateHandler(DataMapBaseObject baseObject) {
        this.baseObject = baseObject;
    }

    @Override
    public final void handle(MouseEvent event) {
		this.baseObject.setMouseMovedInState();
    }
}
