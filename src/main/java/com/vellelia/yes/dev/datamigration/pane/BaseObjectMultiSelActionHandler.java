/*
 * Opens a multi-select dialog for a whole object. The dialog offers the object's hint combo items,
 * and entries for every field already in any of the object's tables are passed as the selected
 * list. Confirming the dialog is wired to BatchAddConfirmHandler, which reads canvas and object
 * back from this handler's package-visible fields.
 */
package com.vellelia.yes.dev.datamigration.pane;

import com.vellelia.yes.dev.datamap.base.MultiSelectDialog;

import java.util.ArrayList;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class BaseObjectMultiSelActionHandler implements EventHandler<ActionEvent> {
    final DataMigrationDesignCanvas canvas;
    final DataMigrationBaseObject object;

    BaseObjectMultiSelActionHandler(DataMigrationBaseObject object, DataMigrationDesignCanvas canvas) {
        this.object = object;
        this.canvas = canvas;
    }

    public final void handle(ActionEvent actionEvent) {
        ArrayList<String> selectedList = new ArrayList<String>();
        for (int i = 0; i < this.object.getTableCount(); i++) {
            DataMigrationBaseTable table = this.object.getTable(i);
            for (int j = 0; j < table.getFieldCount(); j++) {
                DataMigrationBaseField field = table.getField(j);
                // Each entry is the table key, a dash and the field definition; for example, table
                // "T1" holding a field with definition "Amt" yields "T1-Amt".
                selectedList.add(table.getKey() + "-" + field.getDefinition());
            }
        }

        MultiSelectDialog dialog = new MultiSelectDialog(null, this.object.hintCombo.getItems(), selectedList);
        dialog.setConfirmEvent(new BatchAddConfirmHandler(this, dialog));

        dialog.show();
    }
}
