/*
 * Context-menu action that opens a modal size dialog for one column of the component given at
 * construction. The cell is kept as Object and cast to CellID only when the item is clicked.
 */
package com.vellelia.yes.dev.formdesign2.ui.form;

import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.CellID;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.SizeDialog;

import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;

/**
 * Opens the column-size dialog for the clicked column; with no cell, or a column index of -1, it
 * falls back to column 0.
 */
final class ColumnSizeDialogHandler implements EventHandler<ActionEvent> {

    private Object               cell;
    private BaseDesignComponent2   component;
    private FormContextMenuBuilder builder;

    ColumnSizeDialogHandler(FormContextMenuBuilder builder, Object cell, BaseDesignComponent2 component) {
        this.builder = builder;
        this.cell = cell;
        this.component = component;
    }

    @Override
    public final void handle(ActionEvent actionEvent) {
        int selectedColumn = 0;
        // The cast comes before the null check, but casting null succeeds, so a null cell falls
        // back to column 0; a cell that is not a CellID throws.
        CellID selectedCellID = (CellID) cell;
        if (cell != null && selectedCellID.getColumnIndex() != -1) {
            // For example, a cell in column 3 opens the dialog for column 3.
            selectedColumn = selectedCellID.getColumnIndex();
        }
        // 1: column size
        new SizeDialog(component, selectedColumn, 1).showAndWait();
    }
}
