/*
 * Forwards a press on the selection frame to the canvas's delegate. It passes the point in canvas
 * coordinates, truncated to int, and the first selected object, so the selection must not be
 * empty.
 */
package com.vellelia.yes.dev.relation.pane;

import javafx.event.EventHandler;
import javafx.geometry.Point2D;
import javafx.scene.input.MouseEvent;

final class HitRectPressHandler implements EventHandler<MouseEvent> {
    private RelationPathDesignCanvas canvas;

    HitRectPressHandler(RelationPathDesignCanvas canvas) {
        this.canvas = canvas;
    }

    @Override
    public final void handle(MouseEvent me) {
       Point2D p = canvas.hitRect.localToParent(me.getX(), me.getY());

        canvas.delegate.mousePressed(me, (int)p.getX(), (int)p.getY(), this.canvas.selected.get(0));
    }
}
