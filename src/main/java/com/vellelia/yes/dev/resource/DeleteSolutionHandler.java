/*
 * Deletes a whole solution after the user confirms in the delete dialog. DeleteSolutionAction gets
 * the solution's key and path, the item leaves the tree and its tab closes. The solution is then
 * dropped from the workspace history and RunningEnv.plusNumber is called.
 */
package com.vellelia.yes.dev.resource;

import com.vellelia.yes.design.basis.global.GlobalSetting;
import com.vellelia.yes.dev.WorkspaceHistoryUtil;
import com.vellelia.yes.dev.resource.action.DeleteSolutionAction;
import com.vellelia.yes.dev.runmode.RunningEnv;

import java.util.Optional;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.ButtonType;

final class DeleteSolutionHandler implements EventHandler<ActionEvent> {
    private ResourceTreeItem treeItem;
    private ResourceTreeMouseEventHandler mouseEventHandler;

    DeleteSolutionHandler(ResourceTreeMouseEventHandler handler, ResourceTreeItem item) {
        this.mouseEventHandler = handler;
        this.treeItem = item;
    }

    @Override
    public final void handle(ActionEvent event) {
        Optional dialogResult;
        if ((dialogResult = this.mouseEventHandler.showDeleteDialog(13)).isPresent() && dialogResult.get() == ButtonType.OK) {
            String solutionPath = this.treeItem.getSolutionPath();
            String solutionKey = this.treeItem.getSolution().getKey();
            (new DeleteSolutionAction(solutionKey, solutionPath)).doAction();
            this.mouseEventHandler.deleteItem(this.treeItem);
            this.mouseEventHandler.resourceTree.closeDeletedTab(this.treeItem);
            String workspacePath = GlobalSetting.getWorkspacePath();
            // History entries are stored relative to the workspace
            if (solutionPath.startsWith(workspacePath)) {
                solutionPath = solutionPath.substring(workspacePath.length());
            }

            WorkspaceHistoryUtil.removeHistoryConfig(solutionPath);
            RunningEnv.getInstance().plusNumber();
        }

    }
}
