/*
 * Opens a multi-select dialog for adding several fields to a data map table at once. It lists each
 * field the table already has as a "tableKey-definition" string and passes these, together with
 * the hint combo's items, to a MultiSelectDialog. A BatchAddFieldConfirmHandler is attached, and
 * it reads the canvas and table back from this handler.
 */
package com.vellelia.yes.dev.datamap.pane;

import com.vellelia.yes.dev.datamap.base.MultiSelectDialog;

import java.util.ArrayList;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class BatchAddFieldHandler implements EventHandler<ActionEvent> {
    /**
     * Both fields are package-visible so that BatchAddFieldConfirmHandler can build its command
     * from them.
     */
    final DataMapDesignCanvas canvas;
    final DataMapBaseTable table;

    BatchAddFieldHandler(DataMapBaseTable table, DataMapDesignCanvas canvas) {
        this.table = table;
        this.canvas = canvas;
    }

    @Override
    public final void handle(ActionEvent event) {
        ArrayList existingItems = new ArrayList();
        ArrayList<DataMapBaseField> fields = this.table.getFieldArray();
        int count = fields.size();

        for(int i = 0; i < count; ++i) {
            DataMapBaseField field = fields.get(i);
            // For example, table key "T1" and field definition "Name" give "T1-Name".
            existingItems.add(this.table.getKey() + "-" + field.getDefinition());
        }

        MultiSelectDialog dialog;
        (dialog = new MultiSelectDialog(null, this.table.hintCombo.getItems(), existingItems)).setConfirmEvent(new BatchAddFieldConfirmHandler(this, dialog));
        dialog.show();
    }
}
