/*
 * Mouse handler that hides the move rectangle on the given data map object's canvas for every
 * event it receives.
 */
package com.vellelia.yes.dev.datamap.pane;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class HideMoveRectHandler2 implements EventHandler<MouseEvent> {
    private DataMapBaseObject baseObject;

    HideMoveRectHandler2(DataMapBaseObject baseObject) {
        this.baseObject = baseObject;
    }

    @Override
    public final void handle(MouseEvent event) {
        this.baseObject.canvas.hideMoveRect();
    }
}
