/*
 * Enables the OK button of the project dialog only when both strings are present. The changed
 * value is used as the key and the caption is read from the dialog's caption field. If either is
 * null or empty, OK is disabled.
 */
package com.vellelia.yes.dev.resource.dialog;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.control.ButtonType;

final class ProjectCaptionOkListener implements ChangeListener<String> {
    private NewProjectDialog dialog;
    
    ProjectCaptionOkListener(NewProjectDialog dialog) {
        super();
        this.dialog = dialog;
    }
    
    @Override
    public final void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
        // The event's new value is treated as the key, so this listener belongs on the key text,
        // not on the caption.
        String key = newValue;
        String caption = dialog.captionText.getText();
        if (key == null || key.isEmpty() || caption == null || caption.isEmpty()) {
            dialog.getDialogPane().lookupButton(ButtonType.OK).setDisable(true);
        } else {
            dialog.getDialogPane().lookupButton(ButtonType.OK).setDisable(false);
        }
    }
}
