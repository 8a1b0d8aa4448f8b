/*
 * Creates a folder named by the dialog's key inside the parent item's resource path. When the
 * CreateFoldAction reports success, a matching node is added to the resource tree. Missing project
 * or parent items end the handler without any message.
 */
package com.vellelia.yes.dev;

import com.vellelia.yes.dev.resource.ResourceTree;
import com.vellelia.yes.dev.resource.ResourceTreeItem;
import com.vellelia.yes.dev.resource.action.CreateFoldAction;
import com.vellelia.yes.dev.resource.dialog.NewFoldDialog;

import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;

final class CreateFoldHandler implements EventHandler<ActionEvent> {
	
	private DesignWorkspace workspace;
	private ResourceTreeItem projectItem;
	private ResourceTreeItem parentItem;
	private NewFoldDialog dialog;
	private ResourceTree tree;

	CreateFoldHandler(DesignWorkspace workspace, ResourceTreeItem projectItem, ResourceTreeItem parentItem,
					  NewFoldDialog dialog, ResourceTree tree) {
		this.workspace = workspace;
		this.projectItem = projectItem;
		this.parentItem = parentItem;
		this.dialog = dialog;
		this.tree = tree;
	}

	@Override
	public final void handle(ActionEvent actionEvent) {
		if (this.projectItem == null || this.parentItem == null) {
			return;
		}
		
		String key = this.dialog.getKey();
		String path = this.parentItem.getResource();
		// No cache check for a repeated key is made here; the outcome depends only on the boolean
		// that doAction returns.
		CreateFoldAction action = new CreateFoldAction(path, key);

		try {
			if (action.doAction()) {
				// The key is used for both the node's key and its caption.
				this.tree.createNewItem(this.parentItem, 2,
						                this.parentItem.getSubType(),
									    key,
									    key,
									    action.getResource());
			}
		} catch (Exception err) {
			err.printStackTrace();
		}
	}
}
