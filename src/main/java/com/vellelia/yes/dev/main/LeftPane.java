/*
 * Left-side pane that wraps one ResourcePane and forwards tree loading and solution removal to it.
 */
package com.vellelia.yes.dev.main;

import com.vellelia.yes.dev.IWorkspace;
import com.vellelia.yes.dev.resource.ResourceTree;
import com.vellelia.yes.dev.resource.ResourceTreeItem;

import javafx.scene.layout.StackPane;

public class LeftPane extends StackPane {
	
	private ResourcePane resource = null;
	
	public LeftPane(final IWorkspace workspace) {
		resource = new ResourcePane(workspace);
		getStyleClass().add("left_pane");
	
		getChildren().add(resource);
	}
	
	public void loadResourceTree(String ownerKey) {
		resource.load(ownerKey);
	}
	
	public void removeSolution(String key) {
		ResourceTree tree = resource.getTree();
		ResourceTreeItem item = tree.getSolutionItem(key);
		// Detaches the solution's item from its parent node; getSolutionItem must find the key and
		// the item must have a parent.
		item.getParent().getChildren().remove(item);
	}
	
	public ResourcePane getResourcePane(){
		return resource;
	}

}
