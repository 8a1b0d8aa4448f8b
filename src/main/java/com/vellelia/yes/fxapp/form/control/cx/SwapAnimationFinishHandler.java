/*
 * At the end of a page-switch animation, swaps the skin's current and next panes and clears its
 * timeline. If another switch was queued in the meantime, that switch starts immediately and the
 * pending flag is cleared.
 */
package com.vellelia.yes.fxapp.form.control.cx;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class SwapAnimationFinishHandler
implements EventHandler<ActionEvent>
{
  private CxPaginationSkin skin;

  SwapAnimationFinishHandler(final CxPaginationSkin s)
  {
    this.skin = s;
  }

  @Override
  public final void handle(final ActionEvent event)
  {
    this.skin.swapPanes();
    this.skin.timeline = null;
    if (this.skin.hasPendingAnimation)
    {
      this.skin.animateSwitchPage();
      this.skin.hasPendingAnimation = false;
    }
  }
}
