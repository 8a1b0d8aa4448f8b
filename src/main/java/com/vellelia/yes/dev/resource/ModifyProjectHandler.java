/*
 * JavaFX action handler that passes the key of the tree item given at construction to the active
 * workspace's modifyProject, so each handler instance always edits the same project.
 */
package com.vellelia.yes.dev.resource;

import com.vellelia.yes.dev.DesignWorkspace;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class ModifyProjectHandler implements EventHandler<ActionEvent> {
    private ResourceTreeItem item;
    private ResourceTreeMouseEventHandler handler;

    ModifyProjectHandler(ResourceTreeMouseEventHandler handler, ResourceTreeItem item) {
        this.handler = handler;
        this.item = item;
    }

    @Override
    public final void handle(ActionEvent event) {
        String projectKey = item.getKey();
        DesignWorkspace.getActiveWorkspace().modifyProject(projectKey);
    }
}
