/*
 * Tracks the focus of the dialog's row height field. Gaining focus stores the current height in
 * oldRowHeight. Losing focus calls rowHeightChangeHandler with the model, so when the handler
 * runs, oldRowHeight holds the height from before the edit.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.tool;

import com.vellelia.yes.fxwd.engrid.model.EnGridModel;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class RowHeightFocusHandler implements ChangeListener<Boolean> {
    private EnGridModel model;
    private SetLayoutPropertyDialog dialog;

    RowHeightFocusHandler(SetLayoutPropertyDialog dialog, EnGridModel model) {
        super();
        this.dialog = dialog;
        this.model = model;
    }

    @Override
    public final void changed(ObservableValue value, Boolean oldValue, Boolean newValue) {
        if (!newValue) {
            this.dialog.rowHeightChangeHandler(this.model);
        } else {
            this.dialog.oldRowHeight = this.dialog.rowHeightNum.getValue();
        }
    }
}
