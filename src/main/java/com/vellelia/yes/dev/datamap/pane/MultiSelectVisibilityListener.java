/*
 * Boolean listener that mirrors the observed value onto the table's multi-select button, showing
 * it when the value becomes true and hiding it when it becomes false.
 */
package com.vellelia.yes.dev.datamap.pane;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class MultiSelectVisibilityListener implements ChangeListener<Boolean> {
    private DataMapBaseTable table;

    MultiSelectVisibilityListener(DataMapBaseTable table) {
        this.table = table;
    }

    @Override
    public final void changed(ObservableValue value, Boolean oldValue, Boolean newValue) {
        this.table.multiSelectBtn.setVisible(newValue);
    }
}
