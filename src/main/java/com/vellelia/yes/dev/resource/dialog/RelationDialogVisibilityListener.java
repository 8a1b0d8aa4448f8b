/*
 * Calls the relation dialog's setButtonVisible on every change of the observed string. The old and
 * new values are ignored, so the dialog decides visibility from its own state.
 */
package com.vellelia.yes.dev.resource.dialog;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class RelationDialogVisibilityListener implements ChangeListener<String> {
    private NewRelationDialog dialog;   
    
    RelationDialogVisibilityListener(NewRelationDialog dialog) {
        super();
        this.dialog = dialog;
    }    
    
    @Override
    public final void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
        this.dialog.setButtonVisible();
    }    
}
