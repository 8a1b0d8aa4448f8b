/*
 * Tree table for DictRightsItem rows that starts with a hidden placeholder root, a LazyTreeItem
 * with code and name "root", so the root's children appear as the top level.
 */
package com.vellelia.yes.fxapp.form.rightsset;

import javafx.scene.control.TreeTableColumn;
import javafx.scene.control.TreeTableView;

final class RightsTreeTableView extends TreeTableView<DictRightsItem> {

    public RightsTreeTableView() {
        super();

        DictRightsItem rootVal = new DictRightsItem();
        rootVal.code = "root";
        rootVal.name = "root";
        LazyTreeItem rootItem = new LazyTreeItem();
        rootItem.setValue(rootVal);
        // Without the flag the root would report itself a leaf; the root is expanded from the
        // start.
        rootItem.isExpandNode = true;
        rootItem.setExpanded(true);

        this.setRoot(rootItem);
        this.setShowRoot(false);
    }

    public final void addColumn(TreeTableColumn<DictRightsItem, ?> column) {
        this.getColumns().add(column);
    }

}
