/*
 * Keeps the selectAll check box in step with the tree: after an event that carries a tree item,
 * selectAll is checked only when the root is selected and not indeterminate.
 */
package com.vellelia.yes.fxapp.form.rightsset;

import javafx.event.EventHandler;
import javafx.scene.control.CheckBoxTreeItem;

final class TreeChangeHandler implements EventHandler<CheckBoxTreeItem.TreeModificationEvent<EntryItem>> {

    private EntryRightsSetPane pane;

    TreeChangeHandler(EntryRightsSetPane pane) {
        super();
        this.pane = pane;
    }

    @Override
    public final void handle(CheckBoxTreeItem.TreeModificationEvent<EntryItem> origin) {
        if (origin.getTreeItem() != null) {
            // The root must be a CheckBoxTreeItem; an indeterminate root clears selectAll even if
            // it is marked selected.
            CheckBoxTreeItem<EntryItem> item = (CheckBoxTreeItem<EntryItem>)this.pane.treeView.getRoot();
            if (!item.isIndeterminate() && item.isSelected())
                this.pane.selectAll.setSelected(true);
            else
                this.pane.selectAll.setSelected(false);
        }
    }
}
