/*
 * Listens to a focus property and, when focus is lost, saves the properties of the currently
 * selected operation item back through the aspect. Gaining focus does nothing.
 */
package com.vellelia.yes.dev.designaspect;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.control.TreeItem;

final class OperationFocusLostListener implements ChangeListener<Boolean> {
    
    private OperationDesignAspect aspect;

    OperationFocusLostListener(OperationDesignAspect aspect) {
        this.aspect = aspect;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
        // Only the change to false acts, and when nothing is selected there is nothing to save.
        if (newValue == false) {
            TreeItem<OptItem> optItem = this.aspect.optList.getSelectionModel().getSelectedItem();
            if (optItem != null) {
                this.aspect.saveProperty(optItem);
            }
        }
    }
    
}
