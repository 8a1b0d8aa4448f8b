/*
 * Resets the pagination skin once a slide animation finishes. Both page panes go back to zero
 * horizontal offset, the incoming pane is hidden, and the skin's timeline reference is dropped.
 */
package com.vellelia.yes.fxapp.form.control.cx;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class AnimationEndHandler
implements EventHandler<ActionEvent>
{
  private CxPaginationSkin skin;

  AnimationEndHandler(final CxPaginationSkin skin)
  {
    this.skin = skin;
  }

  @Override
  public final void handle(final ActionEvent event)
  {
    this.skin.currentStackPane.setTranslateX(0.0D);
    this.skin.nextStackPane.setTranslateX(0.0D);
    this.skin.nextStackPane.setVisible(false);
    this.skin.timeline = null;
  }
}
