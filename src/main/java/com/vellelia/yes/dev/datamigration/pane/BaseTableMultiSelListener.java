/*
 * Keeps the table's multi-select button visibility in step with a boolean property: the button
 * shows when the value changes to true and hides when it changes to false.
 */
package com.vellelia.yes.dev.datamigration.pane;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class BaseTableMultiSelListener implements ChangeListener<Boolean> {
    private DataMigrationBaseTable table;

    BaseTableMultiSelListener(DataMigrationBaseTable table) {
        this.table = table;
    }

    public final void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
        this.table.multiSelBtn.setVisible(newValue.booleanValue());
    }
}
