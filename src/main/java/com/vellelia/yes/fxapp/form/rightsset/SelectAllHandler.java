/*
 * Pushes the pane's selectAll check box state onto the tree view's root, which must be a
 * CheckBoxTreeItem.
 */
package com.vellelia.yes.fxapp.form.rightsset;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.CheckBoxTreeItem;

final class SelectAllHandler implements EventHandler<ActionEvent> {

    private EntryRightsSetPane pane;

    SelectAllHandler(EntryRightsSetPane pane) {
        this.pane = pane;
    }

    @Override
    public final void handle(ActionEvent event) {
        // Checked and determinate selects the root and clears its indeterminate mark; unchecked
        // deselects it; selected but indeterminate changes nothing.
        if (!this.pane.selectAll.isIndeterminate() && this.pane.selectAll.isSelected()) {
            ((CheckBoxTreeItem<EntryItem>)this.pane.treeView.getRoot()).setSelected(true);
            ((CheckBoxTreeItem<EntryItem>)this.pane.treeView.getRoot()).setIndeterminate(false);
        } else {
            if (!this.pane.selectAll.isSelected())
                ((CheckBoxTreeItem<EntryItem>)this.pane.treeView.getRoot()).setSelected(false);
        }
    }

}
