/*
 * Keeps the object's multi-select button visible exactly while a watched Boolean is true, hiding
 * it whenever the value changes to false.
 */
package com.vellelia.yes.dev.datamigration.pane;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

/**
 * Shows the multi-select button only while the watched Boolean is true.
 */
final class BaseObjectMultiSelListener implements ChangeListener<Boolean> {
    private DataMigrationBaseObject object;

    BaseObjectMultiSelListener(DataMigrationBaseObject object) {
        this.object = object;
    }

    public final void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
        // A null new value would throw here when unboxed.
        this.object.multiSelBtn.setVisible(newValue.booleanValue());
    }
}
