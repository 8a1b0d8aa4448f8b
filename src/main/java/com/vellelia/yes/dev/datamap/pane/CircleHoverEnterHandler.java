/*
 * Mouse-enter handler for a link's endpoint circle that enlarges the circle and switches to a move
 * cursor, signalling the endpoint can be dragged.
 */
package com.vellelia.yes.dev.datamap.pane;

import javafx.event.EventHandler;
import javafx.scene.Cursor;
import javafx.scene.input.MouseEvent;
import javafx.scene.shape.Circle;

final class CircleHoverEnterHandler implements EventHandler<MouseEvent> {

  private DataMapLink link;
  private Circle     circle;

  CircleHoverEnterHandler(DataMapLink link, Circle circle) {
    this.link = link;
    this.circle = circle;
  }

  @Override
  public final void handle(MouseEvent event) {
    // Radius 5.0 is the hover size; CircleHoverExitHandler restores 4.0 on exit.
    this.circle.setRadius(5.0d);
    this.circle.setCursor(Cursor.MOVE);
  }

}
