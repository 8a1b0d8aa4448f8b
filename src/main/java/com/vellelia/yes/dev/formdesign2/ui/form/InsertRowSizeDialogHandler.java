/*
 * Context-menu action that opens a SizeDialog for inserting a grid-layout row below the selected
 * cell's row, or after the last row when no row is selected.
 */
package com.vellelia.yes.dev.formdesign2.ui.form;

import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.CellID;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignGridLayoutPanel2;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.SizeDialog;

import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;

final class InsertRowSizeDialogHandler implements EventHandler<ActionEvent> {
    private Object               cell;
    private BaseDesignComponent2   component;
    private FormContextMenuBuilder builder;
    
    InsertRowSizeDialogHandler(FormContextMenuBuilder builder, Object cell, BaseDesignComponent2 component) {
        this.builder = builder;
        this.cell = cell;
        this.component = component;
    }

    @Override
    public final void handle(ActionEvent actionEvent) {
        int selectedRow = 0;
        CellID selectedCellID = (CellID) cell;

        // Always cast, so the component must be a DesignGridLayoutPanel2 even when only the cell
        // ends up being used.
        DesignGridLayoutPanel2 panel = (DesignGridLayoutPanel2)component;

        // Example: a cell in row 4 gives 5; a null cell or row -1 on a 6-row panel gives 6.
        if (cell != null && selectedCellID.getRowIndex() != -1) {
            selectedRow = selectedCellID.getRowIndex() + 1;
        }else{
            selectedRow = panel.getRowCount();
        }
        // Mode 0 is the row size mode, per RowSizeDialogHandler; the call blocks until the dialog
        // closes.
        new SizeDialog(component, selectedRow, 0).showAndWait();
    }
}
