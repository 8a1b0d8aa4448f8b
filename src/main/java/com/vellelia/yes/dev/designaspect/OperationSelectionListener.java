/*
 * Selection listener for the operation tree that saves the properties of the item being left and
 * then shows the properties of the newly selected one.
 */
package com.vellelia.yes.dev.designaspect;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.control.TreeItem;

final class OperationSelectionListener implements ChangeListener<TreeItem<OptItem>> {
    
    private OperationDesignAspect aspect;
    
    OperationSelectionListener(OperationDesignAspect aspect) {
        this.aspect = aspect;
    }

    @Override
    public final void changed(ObservableValue<? extends TreeItem<OptItem>> observable, TreeItem<OptItem> oldValue,
            TreeItem<OptItem> newValue) {
        // Either value may be null, as when the first item is selected or the selection is
        // cleared, and that side is then skipped.
        if (oldValue != null) {
            this.aspect.saveProperty(oldValue);
        }
        if (newValue != null) {
            this.aspect.showProperty(newValue);
        }
    }

}
