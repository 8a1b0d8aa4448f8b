/*
 * Context-menu action that forwards the row of the clicked grid-layout cell to the builder's
 * handler for deletion. The cell and the component are fixed when the menu is built.
 */
package com.vellelia.yes.dev.formdesign2.ui.form;

import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.CellID;

import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;

/**
 * Deletes the clicked grid-layout row; a null cell throws, and a row index of -1 is passed on
 * unchanged.
 */
final class DeleteGridLayoutPanelRowHandler implements EventHandler<ActionEvent> {

    private Object               cell;
    private BaseDesignComponent2   component;
    private FormContextMenuBuilder builder;

    DeleteGridLayoutPanelRowHandler(FormContextMenuBuilder builder, Object cell, BaseDesignComponent2 component) {
        this.builder = builder;
        this.cell = cell;
        this.component = component;
    }

    @Override
    public final void handle(ActionEvent actionEvent) {
        // The cast happens only at click time, so a cell that is not a CellID throws
        // ClassCastException here.
        CellID selectedCellID = (CellID) cell;
        this.builder.handler.fireGridLayoutPanelDeleteRow(this.component, selectedCellID.getRowIndex());
    }
}
