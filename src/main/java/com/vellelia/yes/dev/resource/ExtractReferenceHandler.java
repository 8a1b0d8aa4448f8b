/*
 * Extracts references from the project of target item 1 into another project that the user picks
 * in a dialog. The action runs its analysis and then the action itself. Afterwards the resource
 * tree is reloaded for the solution of the item given at construction.
 */
package com.vellelia.yes.dev.resource;

import com.vellelia.yes.dev.refactor.reference.ExtractReferenceAction;
import com.vellelia.yes.dev.resource.dialog.ExtraceReferenceDialog;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.ButtonType;

final class ExtractReferenceHandler implements EventHandler<ActionEvent> {
    private ResourceTreeItem item;
    private ResourceTreeMouseEventHandler handler;

    ExtractReferenceHandler(ResourceTreeMouseEventHandler handler, ResourceTreeItem item) {
        this.handler = handler;
        this.item = item;
    }
    
    @Override
    public final void handle(ActionEvent event) {
        ResourceTreeItem item1 = handler.getTargetItem(1);
        if (item1 != null) {
            String projectKey = item1.getProjectProfile().getKey();
            ExtraceReferenceDialog dialog = new ExtraceReferenceDialog(item1.getSolutionPath());
            dialog.setSourceProject(projectKey);
            if (dialog.showAndWait().get() == ButtonType.OK) {
                String targetProjectKey = dialog.getTargetProject();
                // Nothing runs when no target was chosen, when the target is empty, or when it
                // names the source project, compared ignoring case.
                if ((targetProjectKey != null) && (!targetProjectKey.isEmpty()) && (!projectKey.equalsIgnoreCase(targetProjectKey))) {
                    ExtractReferenceAction action = new ExtractReferenceAction(item1.getSolutionPath(), projectKey, targetProjectKey);
                    action.doAnalysis();
                    action.doAction();

                    handler.resourceTree.reload(this.item.getSolutionPath());
                }
            }

        }
    }
}
