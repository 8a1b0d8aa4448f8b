/*
 * Context-menu action that appends a child column to a design grid by building an
 * AppendGridChildColumnCmd and running it through doCmd on the builder's handler. It stores only
 * the builder and reads the grid and column context from the clicked ContextMenuItem, so one
 * instance can serve several items.
 */
package com.vellelia.yes.dev.formdesign2.ui.form;

import com.vellelia.yes.dev.formdesign2.cmd.grid.AppendGridChildColumnCmd;
import com.vellelia.yes.dev.formdesign2.ui.form.base.GridOptContext;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.DesignGrid2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridColumn2;
import com.vellelia.yes.dev.fxext.ContextMenuItem;

import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;

final class AppendGridColumnHandler implements EventHandler<ActionEvent> {

    private FormContextMenuBuilder builder;

    AppendGridColumnHandler(FormContextMenuBuilder builder) {
        this.builder = builder;
    }

    @Override
    public final void handle(ActionEvent e) {
        ActionEvent actionEvent = e;
        // The source must be a ContextMenuItem whose owner is a DesignGrid2 and whose context is a
        // GridOptContext, or one of these casts throws.
        ContextMenuItem cmi = (ContextMenuItem) actionEvent.getSource();
        DesignGrid2 grid = (DesignGrid2) cmi.getOwner();
        GridOptContext ctx = (GridOptContext) cmi.getContext();
        int childColumnIndex = ctx.getColumnIndex();
        DesignGridColumn2 parentColumn = ctx.getColumn();
        AppendGridChildColumnCmd cmd = new AppendGridChildColumnCmd(grid, childColumnIndex, parentColumn);
        builder.handler.doCmd(cmd);
    }
}
