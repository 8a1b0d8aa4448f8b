/*
 * Confirm-then-delete action for a folder item fixed at construction. After OK in delete dialog
 * 10, it runs DeleteFoldAction with this item's solution path and the resource of target item 2.
 * It then removes this item from the tree and closes its tabs through the resource tree.
 */
package com.vellelia.yes.dev.resource;

import com.vellelia.yes.dev.resource.action.DeleteFoldAction;

import java.util.Optional;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.ButtonType;

final class DeleteFoldHandler2 implements EventHandler<ActionEvent> {
    private ResourceTreeItem item;
    private ResourceTreeMouseEventHandler handler;

    DeleteFoldHandler2(ResourceTreeMouseEventHandler handler, ResourceTreeItem item) {
        this.handler = handler;
        this.item = item;
    }
    
    @Override
    public final void handle(ActionEvent event) {
        Optional<ButtonType> buttonType = handler.showDeleteDialog(10);

        if (buttonType.isPresent() && buttonType.get() == ButtonType.OK) {
            ResourceTreeItem item1 = handler.getTargetItem(1);
            ResourceTreeItem item2 = handler.getTargetItem(2);
            
            // Deletion goes ahead only when target items 1 and 2 both resolve.
            if (item1 != null && item2 != null) {
                DeleteFoldAction da = new DeleteFoldAction(item.getSolutionPath(), item2.getResource());
                da.doAction();

                handler.deleteItem(this.item);
                handler.resourceTree.closeDeletedTab(this.item);
            }
        }
    }
    
}
