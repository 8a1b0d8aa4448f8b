/*
 * Context-menu action that inserts a list-view column relative to the clicked one by building an
 * InsertListViewColumnCmd and running it through doCmd on the builder's handler. Items whose owner
 * is not a BaseDesignList do nothing.
 */
package com.vellelia.yes.dev.formdesign2.ui.form;

import com.vellelia.yes.dev.formdesign2.cmd.listview.InsertListViewColumnCmd;
import com.vellelia.yes.dev.formdesign2.ui.form.base.GridOptContext;
import com.vellelia.yes.dev.formdesign2.ui.form.listview.BaseDesignList;
import com.vellelia.yes.dev.fxext.ContextMenuItem;

import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;

final class InsertListViewColumnBeforeHandler implements EventHandler<ActionEvent> {

    private FormContextMenuBuilder builder;

    InsertListViewColumnBeforeHandler(FormContextMenuBuilder builder) {
        this.builder = builder;
    }

    @Override
    public final void handle(ActionEvent actionEvent) {
        ActionEvent e = actionEvent;
        ContextMenuItem cmi = (ContextMenuItem) e.getSource();
        if (cmi.getOwner() instanceof BaseDesignList) {
            BaseDesignList grid = (BaseDesignList) cmi.getOwner();
            int columnIndex = ((GridOptContext) cmi.getContext()).getColumnIndex();
            // A column index of 3 becomes 2 and -1 stays -1, but 0 also becomes -1, so those two
            // cases reach the command alike.
            if (columnIndex != -1) {
                columnIndex -= 1;
            }
            InsertListViewColumnCmd cmd = new InsertListViewColumnCmd(grid, columnIndex, true);
            builder.handler.doCmd(cmd);
        }
    }
}
