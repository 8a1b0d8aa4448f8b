/*
 * Cancel action of the table-tab close confirmation: it clears the tab pane's isClose flag, which
 * TableTabCloseHandler reads after the dialog to keep the tab.
 */
package com.vellelia.yes.dev.dataobject;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class ConfirmCancelHandler
  implements EventHandler<ActionEvent>
{
  private TableTabCloseHandler parentHandler;
  
  ConfirmCancelHandler(TableTabCloseHandler parentHandler2)
  {
    this.parentHandler = parentHandler2;
  }
  
  @Override
  public final void handle(ActionEvent event)
  {
    this.parentHandler.tabPane.isClose = false;
  }
}
