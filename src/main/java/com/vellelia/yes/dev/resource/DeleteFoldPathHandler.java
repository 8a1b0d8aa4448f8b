/*
 * Handles a delete-fold command by showing the delete dialog. On OK it runs DeleteFoldAction with
 * the clicked item's solution path and the second-level target's resource, then removes the item
 * from the tree and closes its open tab.
 */
package com.vellelia.yes.dev.resource;

import com.vellelia.yes.dev.resource.action.DeleteFoldAction;

import java.util.Optional;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.ButtonType;

final class DeleteFoldPathHandler implements EventHandler<ActionEvent> {
    private ResourceTreeItem treeItem;
    private ResourceTreeMouseEventHandler mouseEventHandler;

    DeleteFoldPathHandler(ResourceTreeMouseEventHandler handler, ResourceTreeItem item) {
        this.mouseEventHandler = handler;
        this.treeItem = item;
    }

    @Override
    public final void handle(ActionEvent event) {
        Optional dialogResult;
        // Optional is raw here, so get() yields an Object compared by reference to the
        // ButtonType.OK constant; an empty result means no deletion.
        if ((dialogResult = this.mouseEventHandler.showDeleteDialog(5)).isPresent() && dialogResult.get() == ButtonType.OK) {
            ResourceTreeItem levelOneItem = this.mouseEventHandler.getTargetItem(1);
            ResourceTreeItem levelTwoItem = this.mouseEventHandler.getTargetItem(2);
            if (levelOneItem != null && levelTwoItem != null) {
                (new DeleteFoldAction(this.treeItem.getSolutionPath(), levelTwoItem.getResource())).doAction();
                this.mouseEventHandler.deleteItem(this.treeItem);
                this.mouseEventHandler.resourceTree.closeDeletedTab(this.treeItem);
            }
        }

    }
}
