/*
 * Holds a single settable root item for a resource tree.
 */
package com.vellelia.yes.dev.resource;

public class ResourceTreeModel {

	/**
	 * Null until setRoot runs.
	 */
	private ResourceTreeItem root = null;

	public void setRoot(ResourceTreeItem root) {
		this.root = root;
	}

	public ResourceTreeItem getRoot() {
		return this.root;
	}
}
