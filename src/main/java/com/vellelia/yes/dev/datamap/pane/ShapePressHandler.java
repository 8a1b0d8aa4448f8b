/*
 * Stores where a shape was pressed as the object's start point, in the parent's coordinates, and
 * then selects the object.
 */
package com.vellelia.yes.dev.datamap.pane;

import javafx.event.EventHandler;
import javafx.geometry.Point2D;
import javafx.scene.input.MouseEvent;
import javafx.scene.shape.Shape;

final class ShapePressHandler implements EventHandler<MouseEvent> {
    private Shape shape;
    private DataMapBaseObject baseObject;

    ShapePressHandler(DataMapBaseObject baseObject, Shape shape) {
        this.baseObject = baseObject;
        this.shape = shape;
    }

    @Override
    public final void handle(MouseEvent event) {
        // For example, a shape translated by (50, 20) and pressed at local (5, 5) gives a start
        // point of (55, 25).
        Point2D point = this.shape.localToParent(event.getX(), event.getY());
        this.baseObject.startX = point.getX();
        this.baseObject.startY = point.getY();
        this.baseObject.setSelectedState();
    }
}
