/*
 * Enables the import dialog's OK button while the key text is non-empty and disables it when the
 * text is null or empty, so OK can be used only once a key is present.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.tool;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;

final class KeyTextListener implements ChangeListener<String> {
    private ImportLayoutItemDialog dialog;

    KeyTextListener(ImportLayoutItemDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public final void changed(ObservableValue observable, String oldValue, String newValue) {
        // The button is looked up again on each change instead of being cached.
        if (newValue != null && !newValue.isEmpty()) {
            ((Button) this.dialog.getDialogPane().lookupButton(ButtonType.OK)).setDisable(false);
        } else {
            ((Button) this.dialog.getDialogPane().lookupButton(ButtonType.OK)).setDisable(true);
        }
    }
}
