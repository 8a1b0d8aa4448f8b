/*
 * Frames an area with four rectangles, each 3 pixels thick, with a gray outline and light gray
 * fill. No visible flag is ever changed. hide collapses every rectangle to zero size at the
 * origin, and locate gives them their size again.
 */
package com.vellelia.yes.design.template.base.fx;

import javafx.scene.paint.Color;
import javafx.scene.shape.Rectangle;

public class AnchorRectTracker {
    private Rectangle left = null;
    private Rectangle top = null;
    private Rectangle right = null;
    private Rectangle bottom = null;

    public AnchorRectTracker() {
        // LEFT
        this.left = new Rectangle();
        this.left.setStroke(Color.GRAY);
        this.left.setFill(Color.LIGHTGRAY);

        // TOP
        this.top = new Rectangle();
        this.top.setStroke(Color.GRAY);
        this.top.setFill(Color.LIGHTGRAY);

        // RIGHT
        this.right = new Rectangle();
        this.right.setStroke(Color.GRAY);
        this.right.setFill(Color.LIGHTGRAY);

        // BOTTOM
        this.bottom = new Rectangle();
        this.bottom.setStroke(Color.GRAY);
        this.bottom.setFill(Color.LIGHTGRAY);
    }

    public Rectangle getLeft() {
        return left;
    }

    public Rectangle getTop() {
        return top;
    }

    public Rectangle getRight() {
        return right;
    }

    public Rectangle getBottom() {
        return bottom;
    }

    /**
     * Zero width and height leave nothing to draw without touching the visible property, so a
     * later locate needs no visibility change.
     */
    public void hide() {
        this.left.setWidth(0);
        this.left.setHeight(0);
        this.left.resizeRelocate(0, 0, 0, 0);

        this.top.setWidth(0);
        this.top.setHeight(0);
        this.top.resizeRelocate(0, 0, 0, 0);

        this.right.setWidth(0);
        this.right.setHeight(0);
        this.right.resizeRelocate(0, 0, 0, 0);

        this.bottom.setWidth(0);
        this.bottom.setHeight(0);
        this.bottom.resizeRelocate(0, 0, 0, 0);
    }

    /**
     * Every edge runs the full length plus overlap. For x=10, y=20, w=100, h=50 the left and right
     * edges are 3x53 at x=9 and x=109, and the top and bottom edges are 103x3 at y=19 and y=69.
     */
    public void locate(int x, int y, int w, int h) {
        this.left.setWidth(3);
        this.left.setHeight(h + 3);
        this.left.resizeRelocate(x - 1, y - 1, 3, h + 3);

        this.top.setWidth(w + 3);
        this.top.setHeight(3);
        this.top.resizeRelocate(x - 1, y - 1, w + 3, 3);

        this.right.setWidth(3);
        this.right.setHeight(h + 3);
        this.right.resizeRelocate(x + w - 1, y - 1, 3, h + 3);

        this.bottom.setWidth(w + 3);
        this.bottom.setHeight(3);
        this.bottom.resizeRelocate(x - 1, y + h - 1, w + 3, 3);
    }
}
