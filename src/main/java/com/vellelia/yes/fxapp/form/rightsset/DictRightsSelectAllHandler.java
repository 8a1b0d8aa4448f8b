/*
 * Handles the all-rights check box. It sets every item under the tree's root to that box's state,
 * records a saveType, and clears the pane's checked and unchecked collections.
 */
package com.vellelia.yes.fxapp.form.rightsset;

import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.control.TreeItem;

final class DictRightsSelectAllHandler implements EventHandler<ActionEvent> {
    private DictRightsDataPane pane;

    DictRightsSelectAllHandler(DictRightsDataPane pane) {
        this.pane = pane;
    }

    @Override
    public final void handle(ActionEvent event) {
        boolean isSelected = false;
        // A fully selected box sets saveType 1 and checks all items, and a cleared box sets -1 and
        // unchecks all. An indeterminate box that reads selected matches neither branch, so
        // saveType stays as it was and items are unchecked.
        if (!this.pane.allRights.isIndeterminate() && this.pane.allRights.isSelected()) {
            isSelected = true;
            this.pane.saveType = 1;
        } else if (!this.pane.allRights.isSelected()) {
            isSelected = false;
            this.pane.saveType = -1;
        }
        TreeItem<DictRightsItem> fRoot = this.pane.dictData.getRoot();
        this.pane.checkChildTreeItem(fRoot, isSelected);
        this.pane.checked.clear();
        this.pane.unchecked.clear();
    }
}
