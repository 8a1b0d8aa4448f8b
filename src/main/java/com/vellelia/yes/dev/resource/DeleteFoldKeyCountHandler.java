/*
 * Confirms a fold deletion through the shared delete dialog. It then runs a DeleteFoldAction keyed
 * by the first-level target item's key and the second-level item's resource, removes the clicked
 * item from the tree, closes its tab and finally calls RunningEnv.plusNumber.
 */
package com.vellelia.yes.dev.resource;

import com.vellelia.yes.dev.resource.action.DeleteFoldAction;
import com.vellelia.yes.dev.runmode.RunningEnv;

import java.util.Optional;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.ButtonType;

final class DeleteFoldKeyCountHandler implements EventHandler<ActionEvent> {
    private ResourceTreeItem treeItem;
    private ResourceTreeMouseEventHandler mouseEventHandler;

    DeleteFoldKeyCountHandler(ResourceTreeMouseEventHandler handler, ResourceTreeItem item) {
        this.mouseEventHandler = handler;
        this.treeItem = item;
    }

    @Override
    public final void handle(ActionEvent event) {
        Optional dialogResult;
        if ((dialogResult = this.mouseEventHandler.showDeleteDialog(7)).isPresent() && dialogResult.get() == ButtonType.OK) {
            ResourceTreeItem levelOneItem = this.mouseEventHandler.getTargetItem(1);
            ResourceTreeItem levelTwoItem = this.mouseEventHandler.getTargetItem(2);
            // Both target levels must resolve; if either getTargetItem call returns null, the
            // confirmed deletion does nothing, including the plusNumber call.
            if (levelOneItem != null && levelTwoItem != null) {
                (new DeleteFoldAction(levelOneItem.getKey(), levelTwoItem.getResource())).doAction();
                this.mouseEventHandler.deleteItem(this.treeItem);
                this.mouseEventHandler.resourceTree.closeDeletedTab(this.treeItem);
                RunningEnv.getInstance().plusNumber();
            }
        }

    }
}
