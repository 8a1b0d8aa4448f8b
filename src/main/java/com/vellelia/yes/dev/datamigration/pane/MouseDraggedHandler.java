/*
 * Forwards drag events to the object's delegate. It first converts the pointer from the shape's
 * local coordinates into the parent's coordinate space, then truncates the position to whole
 * numbers.
 */
package com.vellelia.yes.dev.datamigration.pane;

import javafx.event.EventHandler;
import javafx.geometry.Point2D;
import javafx.scene.input.MouseEvent;
import javafx.scene.shape.Shape;

final class MouseDraggedHandler implements EventHandler<MouseEvent> {
    private Shape shape;
    private AbstractDataMigrationObject object;

    MouseDraggedHandler(AbstractDataMigrationObject object, Shape shape) {
        this.object = object;
        this.shape = shape;
    }

    public final void handle(MouseEvent e) {
        Point2D p2 = this.shape.localToParent(e.getX(), e.getY());

        // The int cast truncates toward zero; for example, 12.8 becomes 12 and -3.7 becomes -3.
        int x = (int) p2.getX();
        int y = (int) p2.getY();

        this.object.delegate.mouseDragged(e, x, y, this.object);
    }
}
