/*
 * Runs a confirmed fold deletion. After OK in the delete dialog, it passes the clicked item's
 * solution path and the second-level target's resource to DeleteFoldAction, then updates the tree
 * and closes the item's tab.
 */
package com.vellelia.yes.dev.resource;

import com.vellelia.yes.dev.resource.action.DeleteFoldAction;

import java.util.Optional;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.ButtonType;

final class DeleteFoldSimpleHandler implements EventHandler<ActionEvent> {
    private ResourceTreeItem treeItem;
    private ResourceTreeMouseEventHandler mouseEventHandler;

    DeleteFoldSimpleHandler(ResourceTreeMouseEventHandler handler, ResourceTreeItem item) {
        this.mouseEventHandler = handler;
        this.treeItem = item;
    }

    @Override
    public final void handle(ActionEvent event) {
        Optional dialogResult;
        if ((dialogResult = this.mouseEventHandler.showDeleteDialog(1)).isPresent() && dialogResult.get() == ButtonType.OK) {
            ResourceTreeItem levelOneItem = this.mouseEventHandler.getTargetItem(1);
            ResourceTreeItem levelTwoItem = this.mouseEventHandler.getTargetItem(2);
            // Both getTargetItem results must be non-null before anything is deleted; otherwise
            // the confirmed request ends with no change.
            if (levelOneItem != null && levelTwoItem != null) {
                (new DeleteFoldAction(this.treeItem.getSolutionPath(), levelTwoItem.getResource())).doAction();
                // Tree removal waits until doAction has returned.
                this.mouseEventHandler.deleteItem(this.treeItem);
                this.mouseEventHandler.resourceTree.closeDeletedTab(this.treeItem);
            }
        }

    }
}
