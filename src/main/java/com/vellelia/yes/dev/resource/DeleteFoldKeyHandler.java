/*
 * Asks for confirmation through the delete dialog. On OK it deletes a fold by running
 * DeleteFoldAction with the first-level target's key and the second-level target's resource, then
 * drops the clicked tree item and closes its tab.
 */
package com.vellelia.yes.dev.resource;

import com.vellelia.yes.dev.resource.action.DeleteFoldAction;

import java.util.Optional;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.ButtonType;

final class DeleteFoldKeyHandler implements EventHandler<ActionEvent> {
    private ResourceTreeItem treeItem;
    private ResourceTreeMouseEventHandler mouseEventHandler;

    DeleteFoldKeyHandler(ResourceTreeMouseEventHandler handler, ResourceTreeItem item) {
        this.mouseEventHandler = handler;
        this.treeItem = item;
    }

    @Override
    public final void handle(ActionEvent event) {
        Optional dialogResult;
        if ((dialogResult = this.mouseEventHandler.showDeleteDialog(7)).isPresent() && dialogResult.get() == ButtonType.OK) {
            ResourceTreeItem levelOneItem = this.mouseEventHandler.getTargetItem(1);
            ResourceTreeItem levelTwoItem = this.mouseEventHandler.getTargetItem(2);
            if (levelOneItem != null && levelTwoItem != null) {
                (new DeleteFoldAction(levelOneItem.getKey(), levelTwoItem.getResource())).doAction();
                this.mouseEventHandler.deleteItem(this.treeItem);
                this.mouseEventHandler.resourceTree.closeDeletedTab(this.treeItem);
            }
        }

    }
}
