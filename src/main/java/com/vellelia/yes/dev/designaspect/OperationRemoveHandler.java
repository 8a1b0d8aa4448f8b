/*
 * Action handler that removes the selected operation item through the aspect's context-menu action
 * 2. It then clears the content container once the tree root has no children left.
 */
package com.vellelia.yes.dev.designaspect;

import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.control.TreeItem;

final class OperationRemoveHandler implements EventHandler<ActionEvent> {
    
    private OperationDesignAspect aspect;
    
    OperationRemoveHandler(OperationDesignAspect aspect) {
        this.aspect = aspect;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void handle(ActionEvent event) {
        TreeItem<OptItem> item = this.aspect.optList.getSelectionModel().getSelectedItem();
        this.aspect.doContextMenuEvent(item, 2);
        System.out.println(this.aspect.optList.getRoot().getChildren().size());
        // The child count is read after the removal, so the container is cleared only when the
        // last top-level item is gone.
        if (this.aspect.optList.getRoot().getChildren().size() == 0) {
            this.aspect.container.setContent(null);
        }
    }

}
