/*
 * Adds a new collection item, built by createTreeItem(true), as a direct child of the tree's root
 * whenever the action fires, then selects it so its properties are shown.
 */
package com.vellelia.yes.dev.designaspect;

import com.vellelia.yes.design.basis.cmd.DoCmd;
import com.vellelia.yes.design.basis.cmd.EmptyCmd;

import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.control.TreeItem;

/**
 * Same as OperationAddItemHandler, but the new item is a collection that can hold children.
 */
final class OperationAddCollectionHandler implements EventHandler<ActionEvent> {
    private OperationDesignAspect aspect;
    
    OperationAddCollectionHandler(OperationDesignAspect aspect) {
        this.aspect = aspect;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void handle(ActionEvent event) {
        TreeItem<OptItem> item = this.aspect.createTreeItem(true);
        this.aspect.optList.getRoot().getChildren().add(item);
        this.aspect.optList.getSelectionModel().select(item);
        // An EmptyCmd goes through DoCmd so the editor registers the addition as a change.
        DoCmd.doCmd(this.aspect.editor, this.aspect, new EmptyCmd());
    }

}
