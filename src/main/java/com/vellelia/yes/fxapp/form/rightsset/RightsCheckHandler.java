/*
 * Applies a click on a form rights check box to the rights tree, finding the clicked row from the
 * cell's index through the owning FormEnableCellListener.
 */
package com.vellelia.yes.fxapp.form.rightsset;

import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.control.CheckBox;
import javafx.scene.control.TreeItem;

final class RightsCheckHandler implements EventHandler<ActionEvent> {
    private FormEnableCellListener owner;

    RightsCheckHandler(FormEnableCellListener owner) {
        this.owner = owner;
    }

    @Override
    public final void handle(ActionEvent event) {
        ActionEvent evt = event;
        TreeItem<RightsItem> rightsItem = this.owner.cell.getTreeTableView().getTreeItem(this.owner.cell.getIndex());
        boolean isSelected = ((CheckBox) evt.getSource()).isSelected();
        // Checking passes the new state to both checkParentTreeItem and checkChildTreeItem.
        // Unchecking clears allEnableRights and passes the state only to checkChildTreeItem.
        if (isSelected) {
            this.owner.factory.pane.checkParentTreeItem(rightsItem, isSelected, false);
            this.owner.factory.pane.checkChildTreeItem(rightsItem, isSelected, false);
        } else {
            this.owner.factory.pane.allEnableRights.setSelected(false);
            this.owner.factory.pane.checkChildTreeItem(rightsItem, isSelected, false);
        }
        // The clicked item's own value is updated last, after the related items.
        rightsItem.getValue().setEnable(isSelected);
    }
}
