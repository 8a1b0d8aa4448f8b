/*
 * Forwards mouse releases to the object's delegate, using the same conversion as the drag handler:
 * the point is mapped from the shape's local space to its parent and then cut to ints.
 */
package com.vellelia.yes.dev.datamigration.pane;

import javafx.event.EventHandler;
import javafx.geometry.Point2D;
import javafx.scene.input.MouseEvent;
import javafx.scene.shape.Shape;

final class MouseReleasedHandler implements EventHandler<MouseEvent> {
    private Shape shape;
    private AbstractDataMigrationObject object;

    MouseReleasedHandler(AbstractDataMigrationObject object, Shape shape) {
        this.object = object;
        this.shape = shape;
    }

    public final void handle(MouseEvent e) {
        Point2D p2 = this.shape.localToParent(e.getX(), e.getY());

        // Truncation toward zero means 40.9 becomes 40, not 41.
        int x = (int) p2.getX();
        int y = (int) p2.getY();

        this.object.delegate.mouseReleased(e, x, y, this.object);
    }
}
