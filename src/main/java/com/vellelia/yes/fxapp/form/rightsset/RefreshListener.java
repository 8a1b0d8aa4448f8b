/*
 * Rebuilds the pane's tree view cells whenever the observed Boolean changes, letting EntryTreeCell
 * re-apply the enable state, which it reads only in updateItem.
 */
package com.vellelia.yes.fxapp.form.rightsset;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class RefreshListener implements ChangeListener<Boolean> {

    private EntryRightsSetPane pane;

    RefreshListener(EntryRightsSetPane pane) {
        super();
        this.pane = pane;
    }

    @Override
    public final void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
        this.pane.treeView.refresh();
    }
}
