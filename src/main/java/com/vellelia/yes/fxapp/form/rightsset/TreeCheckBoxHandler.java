/*
 * Handles a click on a dictionary tree check box. It finds the row's tree item and passes the new
 * state up to parents when checking and down to children either way. It keeps the pane's allRights
 * box and saveType in line, and when dictType is 5 it records the row's oid in the pane's checked
 * or unchecked sets.
 */
package com.vellelia.yes.fxapp.form.rightsset;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.CheckBox;
import javafx.scene.control.TreeItem;

final class TreeCheckBoxHandler implements EventHandler<ActionEvent> {
    private CheckBoxGraphicListener cell;

    TreeCheckBoxHandler(CheckBoxGraphicListener listener) {
        this.cell = listener;
    }

    @Override
    public final void handle(ActionEvent origin) {
        // The tree item is taken from the table by the cell's row index.
        final TreeItem<DictRightsItem> item = cell.cell.getTreeTableView().getTreeItem(this.cell.cell.getIndex());
        final boolean checked = ((CheckBox) origin.getSource()).isSelected();
        if (checked)
            this.cell.owner.pane.checkParentTreeItem(item, checked);
        else if (this.cell.owner.pane.allRights.isSelected()) {
            this.cell.owner.pane.allRights.setSelected(false);
            this.cell.owner.pane.saveType = 1;
        }
        this.cell.owner.pane.checkChildTreeItem(item, checked);
        if (this.cell.owner.pane.dictType == 5) {
            long formID = item.getValue().oid;
            if (checked) {
                // The sets hold net changes: checking an id held in unchecked only removes it,
                // otherwise it is added to checked. Example: checking then unchecking id 7 leaves
                // it in neither set.
                if (!this.cell.owner.pane.unchecked.remove(formID))
                    this.cell.owner.pane.checked.add(formID);
            } else {
                if (!this.cell.owner.pane.checked.remove(formID))
                    this.cell.owner.pane.unchecked.add(formID);
            }
        }
        // The item's own state is stored last, after its parents and children are updated.
        item.getValue().setChecked(checked);
    }
}
