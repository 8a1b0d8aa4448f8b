/*
 * Context-menu action that opens a SizeDialog for inserting a grid-layout column after the
 * selected cell's column, or at the end when no column is selected.
 */
package com.vellelia.yes.dev.formdesign2.ui.form;

import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.CellID;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignGridLayoutPanel2;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.SizeDialog;

import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;

final class InsertColumnSizeDialogHandler implements EventHandler<ActionEvent> {
    private Object               cell;
    private BaseDesignComponent2   component;
    private FormContextMenuBuilder builder;
    
    InsertColumnSizeDialogHandler(FormContextMenuBuilder builder, Object cell, BaseDesignComponent2 component) {
        this.builder = builder;
        this.cell = cell;
        this.component = component;
    }

    @Override
    public final void handle(ActionEvent actionEvent) {
        int selectedColumn = 0;
        CellID selectedCellID = (CellID) cell;

        // The cast happens before the cell check, so a component that is not a
        // DesignGridLayoutPanel2 throws even when a cell is given.
        DesignGridLayoutPanel2 panel = (DesignGridLayoutPanel2)component;
        
        // Example: a cell in column 2 gives position 3; a null cell or index -1 on a 5-column
        // panel gives 5.
        if (cell != null && selectedCellID.getColumnIndex() != -1) {
            selectedColumn = selectedCellID.getColumnIndex() + 1;
        }else{
            selectedColumn = panel.getColumnCount();
        }
        // Mode 1 here, where RowSizeDialogHandler passes 0 for row size; showAndWait blocks until
        // the dialog closes.
        new SizeDialog(component, selectedColumn, 1).showAndWait();
    }
}
