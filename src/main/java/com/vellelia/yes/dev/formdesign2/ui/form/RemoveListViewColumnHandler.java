/*
 * Context-menu action that removes a list-view column. It reads the list from the clicked menu
 * item's owner and the column index from the item's GridOptContext, then runs a
 * RemoveListViewColumnCmd through doCmd on the builder's handler instead of editing the list
 * directly.
 */
package com.vellelia.yes.dev.formdesign2.ui.form;

import com.vellelia.yes.dev.formdesign2.cmd.listview.RemoveListViewColumnCmd;
import com.vellelia.yes.dev.formdesign2.ui.form.base.GridOptContext;
import com.vellelia.yes.dev.formdesign2.ui.form.listview.BaseDesignList;
import com.vellelia.yes.dev.fxext.ContextMenuItem;

import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;

/**
 * Removes the clicked list-view column through an undoable command; when the owner is not a
 * BaseDesignList the click is ignored.
 */
final class RemoveListViewColumnHandler implements EventHandler<ActionEvent> {

    private FormContextMenuBuilder builder;

    RemoveListViewColumnHandler(FormContextMenuBuilder builder) {
        this.builder = builder;
    }

    @Override
    public final void handle(ActionEvent actionEvent) {
        ActionEvent e = actionEvent;
        ContextMenuItem cmi = (ContextMenuItem) e.getSource();
        if (cmi.getOwner() instanceof BaseDesignList) {
            BaseDesignList grid = (BaseDesignList) cmi.getOwner();
            // A context that is not a GridOptContext throws here, and the index, including -1, is
            // passed on unchanged.
            int columnIndex = ((GridOptContext) cmi.getContext()).getColumnIndex();
            RemoveListViewColumnCmd cmd = new RemoveListViewColumnCmd(grid, columnIndex);
            // The change goes through doCmd, like the list-view insert handlers.
            builder.handler.doCmd(cmd);
        }
    }
}
