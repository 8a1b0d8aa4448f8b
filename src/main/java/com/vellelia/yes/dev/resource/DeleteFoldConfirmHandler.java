/*
 * Confirms and deletes a folder item from the resource tree: after an OK answer it deletes the
 * folder on disk, then removes the tree item and closes its editor tab.
 */
package com.vellelia.yes.dev.resource;

import com.vellelia.yes.dev.resource.action.DeleteFoldAction;

import java.util.Optional;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.ButtonType;

final class DeleteFoldConfirmHandler implements EventHandler<ActionEvent> {
	private ResourceTreeItem treeItem;
	private ResourceTreeMouseEventHandler handler;
	
	DeleteFoldConfirmHandler(ResourceTreeMouseEventHandler handler, ResourceTreeItem item) {
		this.handler = handler;
		this.treeItem = item;
	}

	@Override
	public final void handle(ActionEvent event) {
		Optional<ButtonType> buttonType = this.handler.showDeleteDialog(8);
		// An empty Optional or any button other than OK leaves everything unchanged.
		if (buttonType.isPresent()) {
			if (buttonType.get() == ButtonType.OK) {
				ResourceTreeItem solutionTreeItem = this.handler.getTargetItem(1);
				ResourceTreeItem projectTreeItem = this.handler.getTargetItem(2);
				// Nothing is deleted unless getTargetItem returns non-null items for both 1 and 2;
				// the project item supplies the resource passed to DeleteFoldAction.
				if (solutionTreeItem != null && projectTreeItem != null) {
					new DeleteFoldAction(this.treeItem.getSolutionPath(), projectTreeItem.getResource()).doAction();
					this.handler.deleteItem(this.treeItem);
					this.handler.resourceTree.closeDeletedTab(this.treeItem);
			    }
			}
		}
	}
}
