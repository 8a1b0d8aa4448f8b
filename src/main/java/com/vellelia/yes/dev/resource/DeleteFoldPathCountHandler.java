/*
 * Deletes a fold after the user confirms it in the delete dialog. DeleteFoldAction receives the
 * clicked item's solution path and the second-level target's resource, then the item is removed
 * from the tree, its tab is closed and RunningEnv.plusNumber is called.
 */
package com.vellelia.yes.dev.resource;

import com.vellelia.yes.dev.resource.action.DeleteFoldAction;
import com.vellelia.yes.dev.runmode.RunningEnv;

import java.util.Optional;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.ButtonType;

final class DeleteFoldPathCountHandler implements EventHandler<ActionEvent> {
    private ResourceTreeItem treeItem;
    private ResourceTreeMouseEventHandler mouseEventHandler;

    DeleteFoldPathCountHandler(ResourceTreeMouseEventHandler handler, ResourceTreeItem item) {
        this.mouseEventHandler = handler;
        this.treeItem = item;
    }

    @Override
    public final void handle(ActionEvent event) {
        Optional dialogResult;
        if ((dialogResult = this.mouseEventHandler.showDeleteDialog(6)).isPresent() && dialogResult.get() == ButtonType.OK) {
            ResourceTreeItem levelOneItem = this.mouseEventHandler.getTargetItem(1);
            ResourceTreeItem levelTwoItem = this.mouseEventHandler.getTargetItem(2);
            // Both target levels must be non-null; otherwise a confirmed dialog leads to no
            // action, no tree change and no plusNumber call.
            if (levelOneItem != null && levelTwoItem != null) {
                (new DeleteFoldAction(this.treeItem.getSolutionPath(), levelTwoItem.getResource())).doAction();
                this.mouseEventHandler.deleteItem(this.treeItem);
                this.mouseEventHandler.resourceTree.closeDeletedTab(this.treeItem);
                RunningEnv.getInstance().plusNumber();
            }
        }

    }
}
