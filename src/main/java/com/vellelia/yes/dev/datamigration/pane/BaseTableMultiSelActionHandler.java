/*
 * Opens a multi-select dialog for a single table. The dialog offers the table's hint combo items,
 * and one "tableKey-definition" entry for each current field is passed as the selected list.
 * BatchAddTableConfirmHandler is attached as the confirm handler and reads the canvas and table
 * back from this handler's fields.
 */
package com.vellelia.yes.dev.datamigration.pane;

import com.vellelia.yes.dev.datamap.base.MultiSelectDialog;

import java.util.ArrayList;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class BaseTableMultiSelActionHandler implements EventHandler<ActionEvent> {
    final DataMigrationDesignCanvas canvas;
    final DataMigrationBaseTable table;

    BaseTableMultiSelActionHandler(DataMigrationBaseTable table, DataMigrationDesignCanvas canvas) {
        this.table = table;
        this.canvas = canvas;
    }

    public final void handle(ActionEvent actionEvent) {
        ArrayList<String> selectedList = new ArrayList<String>();

        for (int j = 0; j < this.table.getFieldCount(); j++) {
            DataMigrationBaseField field = this.table.getField(j);
            // Every entry shares this table's key; for example, key "T1" with fields "A" and "B"
            // gives "T1-A" and "T1-B".
            selectedList.add(this.table.getKey() + "-" + field.getDefinition());
        }

        MultiSelectDialog dialog = new MultiSelectDialog(null, this.table.hintCombo.getItems(), selectedList);
        dialog.setConfirmEvent(new BatchAddTableConfirmHandler(this, dialog));

        dialog.show();
    }
}
