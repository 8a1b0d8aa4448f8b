/*
 * Mouse-press handler on a link shape that records the press point and selects the link, setting
 * the start point used by later drag events.
 */
package com.vellelia.yes.dev.datamap.pane;

import javafx.event.EventHandler;
import javafx.geometry.Point2D;
import javafx.scene.input.MouseEvent;
import javafx.scene.shape.Shape;

final class LinkPressHandler implements EventHandler<MouseEvent> {

  private DataMapLink link; // 属性的所有者
  private Shape       shape;

  LinkPressHandler(DataMapLink link, Shape shape) {
    this.link = link;
    this.shape = shape;
  }

  @Override
  public final void handle(MouseEvent event) {
    // Stored in parent coordinates, the same space LinkDragHandler2 uses for endX and endY.
    Point2D point = shape.localToParent(event.getX(), event.getY());
    this.link.startX = point.getX();
    this.link.startY = point.getY();
    // Selection is only applied when the link is not already the canvas's selected model.
    if (this.link.canvas.getSelectedModel() != this.link) {
      this.link.setSelectedState();
    }
  }
}
