/*
 * Context-menu action that inserts a grid column on the before side of the clicked column,
 * mirroring the after-handler but passing true as the side flag on every route. It reads the grid
 * from the menu item's owner and the click position from its GridOptContext, then builds one
 * insert command and runs it through the builder handler's doCmd.
 */
package com.vellelia.yes.dev.formdesign2.ui.form;

import com.vellelia.yes.dev.formdesign2.cmd.grid.InsertGridColumnCmd;
import com.vellelia.yes.dev.formdesign2.cmd.grid.InsertGridSiblingColumnCmd;
import com.vellelia.yes.dev.formdesign2.ui.form.base.GridOptContext;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.DesignGrid2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridColumn2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridModel2;
import com.vellelia.yes.dev.fxext.ContextMenuItem;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class InsertGridColumnBeforeHandler
  implements EventHandler<ActionEvent>
{
  private FormContextMenuBuilder builder;

  InsertGridColumnBeforeHandler(FormContextMenuBuilder builder)
  {
    this.builder = builder;
  }

  @Override
  public final void handle(ActionEvent event)
  {
    // All three casts must succeed in this order; a source that is not a ContextMenuItem, an owner
    // that is not a DesignGrid2 or a context that is not a GridOptContext throws before any
    // command exists.
    ContextMenuItem item = (ContextMenuItem)event.getSource();
    DesignGrid2 grid = (DesignGrid2)item.getOwner();
    GridOptContext oc = (GridOptContext)item.getContext();
    int cindex = oc.getColumnIndex();
    // Index -1 means no column was under the click, and the command is then built with -1 and
    // true.
    if (cindex == -1)
    {
      InsertGridColumnCmd cmd = new InsertGridColumnCmd(grid, -1, true);
      this.builder.handler.doCmd(cmd);
    }
    else if (oc.getType() == 0)
    {
      // A type-0 index refers to a leaf; the command is given the model index of the leaf's
      // top-level ancestor instead. With leaf 5 under a top column at index 2, the command gets 2
      // and true.
      DesignGridModel2 model = grid.getModel();
      DesignGridColumn2 leaf = model.getLeafColumn(cindex);
      DesignGridColumn2 top = leaf.getTopParent();
      int treeCindex = model.columnIndexOf(top);
      InsertGridColumnCmd cmd = new InsertGridColumnCmd(grid, treeCindex, true);
      this.builder.handler.doCmd(cmd);
    }
    else
    {
      // Other contexts use the column object they carry: a column with a parent takes the sibling
      // command, and a null or parentless column falls through to a plain insert at cindex.
      DesignGridColumn2 ncolumn = oc.getColumn();
      if (ncolumn != null)
      {
        if (ncolumn.getParent() != null)
        {
          InsertGridSiblingColumnCmd cmd = new InsertGridSiblingColumnCmd(grid, cindex, ncolumn, true);
          this.builder.handler.doCmd(cmd);
          // Returning here keeps the sibling case from also running the plain insert below.
          return;
        }
        InsertGridColumnCmd cmd = new InsertGridColumnCmd(grid, cindex, true);
        this.builder.handler.doCmd(cmd);
      }
      else
      {
        InsertGridColumnCmd cmd = new InsertGridColumnCmd(grid, cindex, true);
        this.builder.handler.doCmd(cmd);
      }
    }
  }
}
