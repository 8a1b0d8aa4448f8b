/*
 * Action handler that appends a new top-level operation item, selects it, and then runs an empty
 * DoCmd command against the aspect's editor.
 */
package com.vellelia.yes.dev.designaspect;

import com.vellelia.yes.design.basis.cmd.DoCmd;
import com.vellelia.yes.design.basis.cmd.EmptyCmd;

import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.control.TreeItem;

final class OperationAddItemHandler implements EventHandler<ActionEvent> {
    
    private OperationDesignAspect aspect;
    
    OperationAddItemHandler(OperationDesignAspect aspect) {
        this.aspect = aspect;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void handle(ActionEvent event) {
        TreeItem<OptItem> item = this.aspect.createTreeItem(false);
        this.aspect.optList.getRoot().getChildren().add(item);
        // The item is added to the root's children before it is selected, so the selection model
        // can find it in the tree.
        this.aspect.optList.getSelectionModel().select(item);
        DoCmd.doCmd(this.aspect.editor, this.aspect, new EmptyCmd());
    }

}
