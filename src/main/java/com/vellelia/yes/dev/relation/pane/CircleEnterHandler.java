/*
 * Mouse handler that switches the cursor of the Circle that fired the event to the move cursor,
 * showing that it can be dragged.
 */
package com.vellelia.yes.dev.relation.pane;

import javafx.event.EventHandler;
import javafx.scene.Cursor;
import javafx.scene.input.MouseEvent;
import javafx.scene.shape.Circle;

final class CircleEnterHandler implements EventHandler<MouseEvent> {
    private DesignRelationLine line;

    CircleEnterHandler(DesignRelationLine line) {
        this.line = line;
    }

    @Override
    public final void handle(MouseEvent event) {
        // The event source must be a Circle; any other source throws ClassCastException.
        Circle circle = (Circle)event.getSource();

        //将鼠标变成拖动标志
        circle.setCursor(Cursor.MOVE);
    }
}
