/*
 * Cancels the owning cell's edit when its watched focus property changes from true to false, so
 * leaving the editor discards the typed value instead of committing it.
 */
package com.vellelia.yes.dev.fxext.listview;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class FocusCancelListener implements ChangeListener<Boolean> {

    private TextFieldTableCellEx cell;

    FocusCancelListener(final TextFieldTableCellEx cell) {
        this.cell = cell;
    }

    @Override
    public final void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
        final Boolean agr1Bool = oldValue;
        // A change event always carries differing values, so an old value of true means the new
        // one is false.
        if (agr1Bool) {
            this.cell.cancelEdit();
        }
    }
}
