/*
 * Deletes a folder node from the resource tree once the user confirms a delete dialog, whose kind
 * is chosen by the constructor's dialogType. On OK it runs DeleteFoldAction on target item 2,
 * removes that item from the tree, then closes the editor tab for its resource.
 */
package com.vellelia.yes.dev.resource;

import com.vellelia.yes.dev.resource.action.DeleteFoldAction;

import java.util.Optional;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.ButtonType;

final class DeleteFoldByTypeHandler implements EventHandler<ActionEvent> {
    /**
     * Passed unchanged to showDeleteDialog to choose which dialog is shown.
     */
    private int dialogType;
    private ResourceTreeMouseEventHandler handler;

    DeleteFoldByTypeHandler(ResourceTreeMouseEventHandler handler, int dialogType) {
        this.handler = handler;
        this.dialogType = dialogType;
    }

    @Override
    public final void handle(ActionEvent event) {
        Optional<ButtonType> buttonType = handler.showDeleteDialog(dialogType);
        
        // An absent result or any button other than OK leaves the tree and files untouched.
        if (buttonType.isPresent() && buttonType.get() == ButtonType.OK) {
            ResourceTreeItem item1 = handler.getTargetItem(1);
            ResourceTreeItem item2 = handler.getTargetItem(2);
            
            // Both target items must resolve; if either is null, nothing is deleted.
            if (item1 != null && item2 != null) {
                DeleteFoldAction da = new DeleteFoldAction(item2.getSolutionPath(), item2.getResource());
                da.doAction();

                // The tree item is removed only after the action has run, and the tab for the same
                // resource is closed last.
                handler.deleteItem(item2);
                handler.getEditorContainer().closeDeletedTab(item2.getResource());
            }
        }
    }
}
