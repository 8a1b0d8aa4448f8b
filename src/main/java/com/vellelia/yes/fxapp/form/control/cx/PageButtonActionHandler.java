/*
 * Switches the pagination to the clicked button's page. The target first takes focus, the page
 * index is set only if it differs, and focus is then cleared again.
 */
package com.vellelia.yes.fxapp.form.control.cx;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class PageButtonActionHandler
implements EventHandler<ActionEvent>
{
  private CxPaginationSkin skin;
  private PageNumberButton button;

  PageButtonActionHandler(final PageNumberButton button, final CxPaginationSkin skin)
  {
    this.button = button;
    this.skin = skin;
  }

  @Override
  public final void handle(final ActionEvent e)
  {
    final int oldIndex = this.button.skin.getCurrentPageIndex();
    ((PageNumberButton)e.getTarget()).requestFocus();
    // When the current page's button is clicked again, setting the page index and requesting
    // layout are both skipped.
    if (oldIndex != this.button.index)
    {
      this.button.skin.pagination.setCurrentPageIndex(this.button.index);

      this.button.requestLayout();
    }

    PageNumberButton.clearFocus((PageNumberButton)e.getTarget());
  }
}
