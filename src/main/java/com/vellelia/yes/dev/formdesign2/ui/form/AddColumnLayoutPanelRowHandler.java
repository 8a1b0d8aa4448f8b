/*
 * Context-menu action for a column-layout panel. The builder creates it with the component and the
 * clicked cell, and a click forwards that cell's row index to the builder's handler, which adds a
 * row there.
 */
package com.vellelia.yes.dev.formdesign2.ui.form;

import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.CellID;

import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;

/**
 * Adds a row at the clicked cell's row index with a fixed height of 30.0.
 */
final class AddColumnLayoutPanelRowHandler implements EventHandler<ActionEvent> {
    private BaseDesignComponent2 component;
    private CellID cellId;
    private FormContextMenuBuilder builder;

    AddColumnLayoutPanelRowHandler(FormContextMenuBuilder builder, BaseDesignComponent2 component, CellID cellId){
        this.builder = builder;
        this.component = component;
        this.cellId = cellId;
    }

    @Override
    public final void handle(ActionEvent actionEvent) {
        // The row index is read from the stored cell when the item is clicked, not when the menu
        // is built; a null cellId throws here.
        builder.handler.fireColumLayoutPanelNewRow(this.component, this.cellId.getRowIndex(), 30.0);
    }
}
