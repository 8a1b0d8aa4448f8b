/*
 * Mouse handler that returns a link to its normal look unless the canvas currently has that link
 * selected.
 */
package com.vellelia.yes.dev.datamap.pane;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class LinkDeselectHandler implements EventHandler<MouseEvent> {

  private DataMapLink link;

  LinkDeselectHandler(DataMapLink link) {
    this.link = link;
  }

  @Override
  public final void handle(MouseEvent event) {
    // Identity check: a selected link keeps its selected look.
    if (this.link.canvas.getSelectedModel() != this.link) {
      this.link.setNormalState();
    }
  }

}
