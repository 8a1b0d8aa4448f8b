/*
 * Check-box tree cell for EntryItem nodes whose check box is disabled while the pane's enable
 * property is false.
 */
package com.vellelia.yes.fxapp.form.rightsset;

import javafx.scene.Node;
import javafx.scene.control.cell.CheckBoxTreeCell;

final class EntryTreeCell extends CheckBoxTreeCell<EntryItem> {

    private EntryRightsSetPane pane;

    public EntryTreeCell(EntryRightsSetPane pane) {
        super();
        this.pane = pane;
    }

    @Override
    public final void updateItem(EntryItem item, boolean empty) {
        super.updateItem(item, empty);
        // super.updateItem installs the graphic first; empty cells may have none, hence the null
        // check.
        Node node = this.getGraphic();
        if (node != null)
            node.setDisable(!this.pane.enable.getValue());
    }
}
