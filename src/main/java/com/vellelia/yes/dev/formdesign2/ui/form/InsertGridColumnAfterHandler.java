/*
 * Context-menu action that inserts a grid column on the after side of the clicked column by
 * building an insert command and running it through the builder handler's doCmd. The grid and the
 * click position are not stored in the handler but read at click time from the menu item's owner
 * and GridOptContext. The context picks one of three routes: no column (-1), a type-0 context
 * whose leaf index is lifted to its top-level column, and other contexts that use the context's
 * own column object.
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

final class InsertGridColumnAfterHandler
  implements EventHandler<ActionEvent>
{
  private FormContextMenuBuilder builder;

  InsertGridColumnAfterHandler(FormContextMenuBuilder builder)
  {
    this.builder = builder;
  }

  @Override
  public final void handle(ActionEvent event)
  {
    // The source must be a ContextMenuItem whose owner is a DesignGrid2 and whose context is a
    // GridOptContext; any other pairing throws ClassCastException before a command is built.
    ContextMenuItem item = (ContextMenuItem)event.getSource();
    DesignGrid2 grid = (DesignGrid2)item.getOwner();
    GridOptContext oc = (GridOptContext)item.getContext();
    int cindex = oc.getColumnIndex();
    // With no column under the click the command gets index -1 and the flag true, the same
    // arguments the before-handler passes for this case.
    if (cindex == -1)
    {
      InsertGridColumnCmd cmd = new InsertGridColumnCmd(grid, -1, true);
      this.builder.handler.doCmd(cmd);
    }
    else if (oc.getType() == 0)
    {
      // For type 0 the index names a leaf column, so the code climbs to the leaf's top-level
      // ancestor and uses that ancestor's model index. For example, if leaf 3 sits under a top
      // column found at index 1, the command receives 1 and false.
      DesignGridModel2 model = grid.getModel();
      DesignGridColumn2 leaf = model.getLeafColumn(cindex);
      DesignGridColumn2 top = leaf.getTopParent();
      int treeCindex = model.columnIndexOf(top);
      InsertGridColumnCmd cmd = new InsertGridColumnCmd(grid, treeCindex, false);
      this.builder.handler.doCmd(cmd);
    }
    else
    {
      // Otherwise the context's own column decides: one with a parent goes to
      // InsertGridSiblingColumnCmd, which also receives the column object, while a parentless or
      // null column falls back to a plain InsertGridColumnCmd at cindex.
      DesignGridColumn2 ncolumn = oc.getColumn();
      if (ncolumn != null)
      {
        if (ncolumn.getParent() != null)
        {
          InsertGridSiblingColumnCmd cmd = new InsertGridSiblingColumnCmd(grid, cindex, ncolumn, false);
          this.builder.handler.doCmd(cmd);
        }
        else
        {
          InsertGridColumnCmd cmd = new InsertGridColumnCmd(grid, cindex, false);
          this.builder.handler.doCmd(cmd);
        }
      }
      else
      {
        InsertGridColumnCmd cmd = new InsertGridColumnCmd(grid, cindex, false);
        this.builder.handler.doCmd(cmd);
      }
    }
  }
}
