/*
 * Holds the single root ResourceTreeItem of a resource tree, which stays null until setRoot is
 * called.
 */
package com.vellelia.yes.design.template.excel.test.workspace2.pane;

public class ResourceTreeModel {

    private ResourceTreeItem root = null;

    public void setRoot(ResourceTreeItem root) {
        this.root = root;
    }

    public ResourceTreeItem getRoot() {
        return this.root;
    }

}
