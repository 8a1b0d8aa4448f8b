/*
 * Commits the owning ComboCell's edit with the combo box's current value when the editor loses
 * focus.
 */
package com.vellelia.yes.dev.fxext.listview.ex;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class FocusCommitListener implements ChangeListener<Boolean> {

    private ComboCell cell;

    FocusCommitListener(final ComboCell cell) {
        this.cell = cell;
    }

    @Override
    public final void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
        final Boolean agr1Bool = oldValue;
        final Boolean agr2Bool = newValue;

        // 失去焦点时提交
        if (agr1Bool && !agr2Bool) {
            // The editor is read from the cell's comboBox field, which ComboCell.startEdit sets
            // before attaching this listener.
            this.cell.commitEdit((Object) this.cell.comboBox.getValue());
        }
    }
}
