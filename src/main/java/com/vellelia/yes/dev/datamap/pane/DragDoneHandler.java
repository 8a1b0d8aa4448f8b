/*
 * Ends a drag on a data map object: only when its dragged flag is set does it call dragDone, clear
 * the flag and reset the canvas cursor.
 */
package com.vellelia.yes.dev.datamap.pane;

import javafx.event.EventHandler;
import javafx.scene.Cursor;
import javafx.scene.input.MouseEvent;

final class DragDoneHandler implements EventHandler<MouseEvent> {
    private DataMapBaseObject baseObject;

    DragDoneHandler(DataMapBaseObject baseObject) {
        this.baseObject = baseObject;
    }

    @Override
    public final void handle(MouseEvent event) {
        if (this.baseObject.dragged) {
            this.baseObject.dragDone();
            // Clearing the flag makes later events a no-op until another drag sets it.
            this.baseObject.dragged = false;
            this.baseObject.canvas.setCursor(Cursor.DEFAULT);
        }
    }
}
