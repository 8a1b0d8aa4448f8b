/*
 * Context-menu action that inserts a list-view column by building an InsertListViewColumnCmd and
 * running it through doCmd on the builder's handler. It holds no component of its own: it takes
 * the list and the column from the clicked menu item, so one instance can serve any list.
 */
package com.vellelia.yes.dev.formdesign2.ui.form;

import com.vellelia.yes.dev.formdesign2.cmd.listview.InsertListViewColumnCmd;
import com.vellelia.yes.dev.formdesign2.ui.form.base.GridOptContext;
import com.vellelia.yes.dev.formdesign2.ui.form.listview.BaseDesignList;
import com.vellelia.yes.dev.fxext.ContextMenuItem;

import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;

/**
 * Inserts a list-view column at the clicked column index; when the menu item's owner is not a
 * BaseDesignList, nothing happens.
 */
final class InsertListViewColumnHandler implements EventHandler<ActionEvent> {

    private FormContextMenuBuilder builder;

    InsertListViewColumnHandler(FormContextMenuBuilder builder) {
        this.builder = builder;
    }

    @Override
    public final void handle(ActionEvent actionEvent) {
        ActionEvent e = actionEvent;
        ContextMenuItem cmi = (ContextMenuItem) e.getSource();
        if (cmi.getOwner() instanceof BaseDesignList) {
            BaseDesignList grid = (BaseDesignList) cmi.getOwner();
            // The context must be a GridOptContext, or the cast throws. The index, including -1,
            // is passed on as is.
            int columnIndex = ((GridOptContext) cmi.getContext()).getColumnIndex();
            // The third argument is true here and in the insert-before handler, which differs only
            // by lowering the index by one.
            InsertListViewColumnCmd cmd = new InsertListViewColumnCmd(grid, columnIndex, true);
            builder.handler.doCmd(cmd);
        }
    }
}
