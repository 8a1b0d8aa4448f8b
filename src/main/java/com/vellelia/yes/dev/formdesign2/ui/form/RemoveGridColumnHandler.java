/*
 * Context-menu action that removes the clicked grid column by building a remove command and
 * running it through the builder handler's doCmd. The grid comes from the menu item's owner and
 * the position from its GridOptContext; a type-0 context is lifted to its top-level column, while
 * other contexts use the column object they carry. A click with no column does nothing.
 */
package com.vellelia.yes.dev.formdesign2.ui.form;

import com.vellelia.yes.dev.formdesign2.cmd.grid.RemoveGridColumnCmd;
import com.vellelia.yes.dev.formdesign2.cmd.grid.RemoveGridSiblingColumnCmd;
import com.vellelia.yes.dev.formdesign2.ui.form.base.GridOptContext;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.DesignGrid2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridColumn2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridModel2;
import com.vellelia.yes.dev.fxext.ContextMenuItem;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class RemoveGridColumnHandler
  implements EventHandler<ActionEvent>
{
  private FormContextMenuBuilder builder;

  RemoveGridColumnHandler(FormContextMenuBuilder builder)
  {
    this.builder = builder;
  }

  @Override
  public final void handle(ActionEvent event)
  {
    // These casts require a ContextMenuItem source owned by a DesignGrid2 with a GridOptContext;
    // anything else throws ClassCastException.
    ContextMenuItem item = (ContextMenuItem)event.getSource();
    DesignGrid2 grid = (DesignGrid2)item.getOwner();
    GridOptContext oc = (GridOptContext)item.getContext();
    int cindex = oc.getColumnIndex();
    // Index -1 means no column was clicked, and unlike the insert handlers no command is issued in
    // that case.
    if (cindex != -1)
    {
      if (oc.getType() == 0)
      {
        // A type-0 index names a leaf, so the whole top-level column containing it is targeted:
        // for leaf 3 under a top column at model index 1, RemoveGridColumnCmd gets 1.
        DesignGridModel2 model = grid.getModel();
        DesignGridColumn2 leaf = model.getLeafColumn(cindex);
        DesignGridColumn2 top = leaf.getTopParent();
        int treeCindex = model.columnIndexOf(top);
        RemoveGridColumnCmd cmd = new RemoveGridColumnCmd(grid, treeCindex);
        this.builder.handler.doCmd(cmd);
      }
      else
      {
        // A column with a parent is removed through RemoveGridSiblingColumnCmd, which also
        // receives the column object; a parentless or null column falls back to
        // RemoveGridColumnCmd at cindex.
        DesignGridColumn2 ncolumn = oc.getColumn();
        if (ncolumn != null)
        {
          if (ncolumn.getParent() != null)
          {
            RemoveGridSiblingColumnCmd cmd = new RemoveGridSiblingColumnCmd(grid, cindex, ncolumn);
            this.builder.handler.doCmd(cmd);
          }
          else
          {
            RemoveGridColumnCmd cmd = new RemoveGridColumnCmd(grid, cindex);
            this.builder.handler.doCmd(cmd);
          }
        }
        else
        {
          RemoveGridColumnCmd cmd = new RemoveGridColumnCmd(grid, cindex);
          this.builder.handler.doCmd(cmd);
        }
      }
    }
  }
}
