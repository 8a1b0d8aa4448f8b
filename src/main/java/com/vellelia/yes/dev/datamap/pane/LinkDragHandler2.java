/*
 * Mouse-drag handler for a link's endpoint circle that records which circle is moving, tracks the
 * pointer as the link's end point and redraws the link while dragging.
 */
package com.vellelia.yes.dev.datamap.pane;

import javafx.event.EventHandler;
import javafx.geometry.Point2D;
import javafx.scene.Cursor;
import javafx.scene.input.MouseEvent;
import javafx.scene.shape.Circle;
import javafx.scene.shape.Shape;

final class LinkDragHandler2 implements EventHandler<MouseEvent> {

  private DataMapLink link; // 属性的所有者
  private Shape       shape;

  LinkDragHandler2(DataMapLink link, Shape shape) {
    this.link = link;
    this.shape = shape;
  }

  @Override
  public final void handle(MouseEvent event) {
    // The shape must be a Circle; the stored circle is later compared with startCircle on release
    // to tell which end moved.
    this.link.draggedCircle = (Circle) shape;
    this.link.canvas.setCursor(Cursor.MOVE);
    // Converts from the circle's local coordinates to its parent's, matching the space in which
    // LinkPressHandler stored startX and startY.
    Point2D point = shape.localToParent(event.getX(), event.getY());
    this.link.endX = point.getX();
    this.link.endY = point.getY();
    this.link.setMainLineFocus();
    if (!this.link.dragged) {
      this.link.dragged = true;
    }
    // Redraws the preview from the press point to the current pointer position.
    this.link.dragOver(this.link.startX, this.link.startY, this.link.endX, this.link.endY);
  }

}
