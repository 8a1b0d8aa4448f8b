/*
 * Handles a menu action that asks the user to confirm deleting a fold. Once the user confirms, it
 * runs a DeleteFoldAction built from the clicked item's solution path and the second-level target
 * item's resource. It then removes the clicked item from the resource tree and closes its tab.
 */
package com.vellelia.yes.dev.resource;

import com.vellelia.yes.dev.resource.action.DeleteFoldAction;

import java.util.Optional;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.ButtonType;

final class DeleteFoldDialogHandler implements EventHandler<ActionEvent> {
    private ResourceTreeItem treeItem;
    private ResourceTreeMouseEventHandler mouseEventHandler;

    DeleteFoldDialogHandler(ResourceTreeMouseEventHandler handler, ResourceTreeItem item) {
        this.mouseEventHandler = handler;
        this.treeItem = item;
    }

    @Override
    public final void handle(ActionEvent event) {
        Optional dialogResult;
        // An empty dialog result, or any button other than OK, ends the handler with no change.
        if ((dialogResult = this.mouseEventHandler.showDeleteDialog(4)).isPresent() && dialogResult.get() == ButtonType.OK) {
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
