/*
 * OK action of the table-tab close confirmation: it sets the tab pane's isClose flag, which
 * TableTabCloseHandler reads after the dialog to remove the table.
 */
package com.vellelia.yes.dev.dataobject;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class ConfirmOkHandler
  implements EventHandler<ActionEvent>
{
  private TableTabCloseHandler parentHandler;
  
  ConfirmOkHandler(TableTabCloseHandler parentHandler2)
  {
    this.parentHandler = parentHandler2;
  }
  
  @Override
  public final void handle(ActionEvent event)
  {
    this.parentHandler.tabPane.isClose = true;
  }
}
