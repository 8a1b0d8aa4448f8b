/*
 * Context-menu action that inserts a grid row before the clicked row: it takes the grid from the
 * menu item's owner, the row index from its GridOptContext, and runs one InsertGridRowCmd through
 * the builder handler's doCmd.
 */
package com.vellelia.yes.dev.formdesign2.ui.form;

import com.vellelia.yes.dev.formdesign2.cmd.grid.InsertGridRowCmd;
import com.vellelia.yes.dev.formdesign2.ui.form.base.GridOptContext;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.DesignGrid2;
import com.vellelia.yes.dev.fxext.ContextMenuItem;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class InsertGridRowBeforeHandler
  implements EventHandler<ActionEvent>
{
  private FormContextMenuBuilder builder;
  
  InsertGridRowBeforeHandler(FormContextMenuBuilder builder)
  {
    this.builder = builder;
  }
  
  @Override
  public final void handle(ActionEvent event)
  {
    ContextMenuItem item = (ContextMenuItem)event.getSource();
    DesignGrid2 grid = (DesignGrid2)item.getOwner();
    int rindex = ((GridOptContext)item.getContext()).getRowIndex();
    // Both branches pass true; they differ only in the index, which is -1 when no row was under
    // the click and the clicked row otherwise, so row 4 yields a command with 4 and true.
    if (rindex == -1)
    {
      InsertGridRowCmd cmd = new InsertGridRowCmd(grid, -1, true);
      this.builder.handler.doCmd(cmd);
    }
    else
    {
      InsertGridRowCmd cmd = new InsertGridRowCmd(grid, rindex, true);
      this.builder.handler.doCmd(cmd);
    }
  }
}
