/*
 * Applies the pane's allOptRights check box to the direct children of optList's root, setting each
 * RightsListItem's selection.
 */
package com.vellelia.yes.fxapp.form.rightsset;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.TreeItem;

final class OptRightsSelectAllHandler implements EventHandler<ActionEvent> {

    private FormRightsDataPane pane;

    OptRightsSelectAllHandler(FormRightsDataPane pane) {
        this.pane = pane;
    }

    @Override
    public final void handle(ActionEvent event) {
        boolean selected = false;
        // Selected and determinate gives true; unselected gives false; selected but indeterminate
        // also leaves false, so every row is cleared in that case.
        if (!this.pane.allOptRights.isIndeterminate() && this.pane.allOptRights.isSelected())
            selected = true;
        else if (!this.pane.allOptRights.isSelected())
            selected = false;
        for (TreeItem<RightsListItem> item : this.pane.optList.getRoot().getChildren())
            item.getValue().setSelected(selected);
    }

}
