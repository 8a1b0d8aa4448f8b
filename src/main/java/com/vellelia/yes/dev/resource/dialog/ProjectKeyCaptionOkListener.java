/*
 * Enables the OK button of the project dialog only when both the key and caption fields are
 * non-empty. Both are read directly from the dialog and the event values are ignored. The same
 * instance can therefore be attached to either field.
 */
package com.vellelia.yes.dev.resource.dialog;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.control.ButtonType;

final class ProjectKeyCaptionOkListener implements ChangeListener<String> {
    private NewProjectDialog dialog;
    
    ProjectKeyCaptionOkListener(NewProjectDialog dialog) {
        super();
        this.dialog = dialog;
    }
    
    @Override
    public final void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
        // Reading the field instead of newValue keeps the check correct whichever of the two
        // fields fired.
        String key = dialog.keyText.getText();
        String caption = dialog.captionText.getText();
        if (key == null || key.isEmpty() || caption == null || caption.isEmpty()) {
            dialog.getDialogPane().lookupButton(ButtonType.OK).setDisable(true);
        } else {
            dialog.getDialogPane().lookupButton(ButtonType.OK).setDisable(false);
        }
    }
}
