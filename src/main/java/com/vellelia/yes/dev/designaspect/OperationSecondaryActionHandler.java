/*
 * Hands the tree's current selection to doContextMenuEvent with action code 1 whenever the action
 * fires; the aspect decides what that code does.
 */
package com.vellelia.yes.dev.designaspect;

import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.control.TreeItem;

/**
 * Passes the selected item to doContextMenuEvent with action code 1.
 */
final class OperationSecondaryActionHandler implements EventHandler<ActionEvent> {
    
    private OperationDesignAspect aspect;
    
    OperationSecondaryActionHandler(OperationDesignAspect aspect) {
        this.aspect = aspect;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void handle(ActionEvent event) {
        TreeItem<OptItem> item = this.aspect.optList.getSelectionModel().getSelectedItem();
        // Code 1 sets this apart from the primary handler (0) and the remove handler (2), which
        // call the same method.
        this.aspect.doContextMenuEvent(item, 1);
    }

}
