/*
 * Hands the tree's current selection to doContextMenuEvent with action code 0 whenever the action
 * fires; the aspect decides what that code does.
 */
package com.vellelia.yes.dev.designaspect;

import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.control.TreeItem;

/**
 * Passes the selected item to doContextMenuEvent with action code 0.
 */
final class OperationPrimaryActionHandler implements EventHandler<ActionEvent> {
    
    private OperationDesignAspect aspect;
    
    OperationPrimaryActionHandler(OperationDesignAspect aspect) {
        this.aspect = aspect;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void handle(ActionEvent event) {
        TreeItem<OptItem> item = this.aspect.optList.getSelectionModel().getSelectedItem();
        // Code 0 sets this apart from the secondary handler (1) and the remove handler (2), which
        // call the same method.
        this.aspect.doContextMenuEvent(item, 0);
    }

}
