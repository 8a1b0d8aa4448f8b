/*
 * Mouse-exit handler for a link's endpoint circle that undoes the hover enlargement and cursor
 * change made by CircleHoverEnterHandler.
 */
package com.vellelia.yes.dev.datamap.pane;

import javafx.event.EventHandler;
import javafx.scene.Cursor;
import javafx.scene.input.MouseEvent;
import javafx.scene.shape.Circle;

final class CircleHoverExitHandler implements EventHandler<MouseEvent> {

  private DataMapLink link;
  private Circle     circle;

  CircleHoverExitHandler(DataMapLink link, Circle circle) {
    this.link = link;
    this.circle = circle;
  }

  @Override
  public final void handle(MouseEvent event) {
    // Radius 4.0 is the resting size, so the circle returns to what it was before hover.
    this.circle.setRadius(4.0d);
    this.circle.setCursor(Cursor.DEFAULT);
  }

}
