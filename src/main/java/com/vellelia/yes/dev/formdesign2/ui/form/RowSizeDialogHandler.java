/*
 * Context-menu action that opens the row-size SizeDialog for the selected cell's row and waits for
 * it to close.
 */
package com.vellelia.yes.dev.formdesign2.ui.form;

import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.CellID;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.SizeDialog;

import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;

final class RowSizeDialogHandler implements EventHandler<ActionEvent> {

    private Object               cell;
    private BaseDesignComponent2   component;
    private FormContextMenuBuilder builder;
    RowSizeDialogHandler(FormContextMenuBuilder builder, Object cell, BaseDesignComponent2 component) {
        this.builder = builder;
        this.cell = cell;
        this.component = component;
    }

    @Override
    public final void handle(ActionEvent actionEvent) {
        int selectedRow = 0;
        // Casting null is allowed, so the null check below is still reached; a cell that is not a
        // CellID throws here.
        CellID selectedCellID = (CellID) cell;
        // Unlike InsertRowSizeDialogHandler, the row is used as is rather than plus one, and a
        // null cell or row -1 falls back to 0 rather than the row count, so row 3 gives 3.
        if (cell != null && selectedCellID.getRowIndex() != -1) {
            selectedRow = selectedCellID.getRowIndex();
        }
        // 0: row size
        new SizeDialog(component, selectedRow, 0).showAndWait();
    }
}
