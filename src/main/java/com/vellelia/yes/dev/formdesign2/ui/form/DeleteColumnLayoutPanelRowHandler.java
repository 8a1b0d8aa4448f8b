/*
 * Context-menu action that, on click, forwards the row index of the cell captured at construction
 * to the builder's handler, which deletes that row from the column-layout panel.
 */
package com.vellelia.yes.dev.formdesign2.ui.form;

import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.CellID;

import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;

/**
 * Deletes the column-layout row of the clicked cell; the cell must not be null.
 */
final class DeleteColumnLayoutPanelRowHandler implements EventHandler<ActionEvent> {
    private BaseDesignComponent2 component;
    private CellID cellId;
    private FormContextMenuBuilder builder;

    DeleteColumnLayoutPanelRowHandler(FormContextMenuBuilder builder, BaseDesignComponent2 component, CellID cellId){
        this.builder = builder;
        this.component = component;
        this.cellId = cellId;
    }

    @Override
    public final void handle(ActionEvent actionEvent) {
        // The index is not checked here, so a row index of -1 is passed on unchanged.
        this.builder.handler.fireColumnLayoutPanelDeleteRow(this.component, this.cellId.getRowIndex());
    }
}
