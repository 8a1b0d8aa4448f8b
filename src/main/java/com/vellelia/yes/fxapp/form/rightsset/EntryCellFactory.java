/*
 * Gives the EntryItem tree view a new EntryTreeCell per request, each holding the
 * EntryRightsSetPane so it can read the pane's enable state.
 */
package com.vellelia.yes.fxapp.form.rightsset;

import javafx.scene.control.TreeCell;
import javafx.scene.control.TreeView;
import javafx.util.Callback;

final class EntryCellFactory implements Callback<TreeView<EntryItem>, TreeCell<EntryItem>> {

    private EntryRightsSetPane pane;

    EntryCellFactory(EntryRightsSetPane pane) {
        this.pane = pane;
    }

    @Override
    public final TreeCell<EntryItem> call(TreeView<EntryItem> param) {
        return new EntryTreeCell(this.pane);
    }
}
