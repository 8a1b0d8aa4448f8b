/*
 * Context-menu action that removes the clicked grid row, taking the grid from the menu item's
 * owner and the row index from its GridOptContext and running a RemoveGridRowCmd through the
 * builder handler's doCmd.
 */
package com.vellelia.yes.dev.formdesign2.ui.form;

import com.vellelia.yes.dev.formdesign2.cmd.grid.RemoveGridRowCmd;
import com.vellelia.yes.dev.formdesign2.ui.form.base.GridOptContext;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.DesignGrid2;
import com.vellelia.yes.dev.fxext.ContextMenuItem;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class RemoveGridRowHandler
  implements EventHandler<ActionEvent>
{
  private FormContextMenuBuilder builder;
  
  RemoveGridRowHandler(FormContextMenuBuilder builder)
  {
    this.builder = builder;
  }
  
  @Override
  public final void handle(ActionEvent event)
  {
    ContextMenuItem item = (ContextMenuItem)event.getSource();
    DesignGrid2 grid = (DesignGrid2)item.getOwner();
    int rindex = ((GridOptContext)item.getContext()).getRowIndex();
    // A row index of -1 means no row was clicked, so nothing happens; otherwise that row is
    // passed, for example row 2 yields RemoveGridRowCmd with 2.
    if (rindex != -1)
    {
      RemoveGridRowCmd cmd = new RemoveGridRowCmd(grid, rindex);
      this.builder.handler.doCmd(cmd);
    }
  }
}
