/*
 * Context-menu action that opens a modal dialog for adding a component to the component given at
 * construction, passing the data object through unchanged. The column is read from the clicked
 * menu item at click time, not fixed at construction, so the same handler serves list, grid and
 * other owners.
 */
package com.vellelia.yes.dev.formdesign2.ui.form;

import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.GridOptContext;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.DesignGrid2;
import com.vellelia.yes.dev.formdesign2.ui.form.listview.BaseDesignList;
import com.vellelia.yes.dev.fxext.ContextMenuItem;
import com.vellelia.yes.dev.vestdesign.tool.AddVestComponentDialog;

import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;

/**
 * Opens the add dialog; a column index is only supplied for list and grid owners, every other
 * owner gets -1.
 */
final class AddVestComponentHandler implements EventHandler<ActionEvent> {
    private BaseDesignComponent2   component;
    private Object               data;
    private FormContextMenuBuilder builder;

    AddVestComponentHandler(FormContextMenuBuilder builder, BaseDesignComponent2 component, Object data) {
        this.builder = builder;
        this.component = component;
        this.data = data;
    }

    @Override
    public final void handle(ActionEvent e) {
        ActionEvent actionEvent = e;
        // The event source must be a ContextMenuItem, or this cast throws.
        ContextMenuItem cmi = (ContextMenuItem) actionEvent.getSource();
        int columnIndex = -1;
        // For list and grid owners the item's context must be a GridOptContext, or the cast below
        // throws.
        if ((cmi.getOwner() instanceof BaseDesignList) || (cmi.getOwner() instanceof DesignGrid2)) {
            columnIndex = ((GridOptContext) cmi.getContext()).getColumnIndex();
        }
        // showAndWait blocks until the dialog is closed.
        new AddVestComponentDialog(component, data, columnIndex).showAndWait();
    }
}
