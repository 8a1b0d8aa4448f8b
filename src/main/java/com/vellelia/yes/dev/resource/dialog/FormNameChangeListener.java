/*
 * Enables the OK button of the form dialog only when a form type is selected in its combo and the
 * observed text is non-null and non-empty. Otherwise OK is disabled. The check runs only when the
 * observed string changes.
 */
package com.vellelia.yes.dev.resource.dialog;

import com.vellelia.yes.design.basis.fxext.ComboItem;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.control.ButtonType;

final class FormNameChangeListener implements ChangeListener<String> {
    private NewFormDialog dialog;
    
    FormNameChangeListener(NewFormDialog dialog) {
        super();
        this.dialog = dialog;
    }
    
    @Override
    public final void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
        // The combo holds a raw ComboItem, so the unchecked warning is suppressed. Null here means
        // no form type is chosen yet.
        @SuppressWarnings("unchecked")
        ComboItem id = dialog.formTypeCmb.getSelectionModel().getSelectedItem();
        // The new text comes from the event argument, not from a field read, so it is the value
        // that was just set.
        String key = newValue;
        if (id == null || key == null || key.isEmpty()) {
            dialog.getDialogPane().lookupButton(ButtonType.OK).setDisable(true);
        } else {
            dialog.getDialogPane().lookupButton(ButtonType.OK).setDisable(false);
        }
    }
}
