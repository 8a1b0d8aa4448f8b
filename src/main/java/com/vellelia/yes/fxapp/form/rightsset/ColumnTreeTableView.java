/*
 * Tree table with a helper that appends a column of any value type to its columns.
 */
package com.vellelia.yes.fxapp.form.rightsset;

import javafx.scene.control.TreeTableColumn;
import javafx.scene.control.TreeTableView;

final class ColumnTreeTableView<T> extends TreeTableView<T> {
    public ColumnTreeTableView() {
    }

    public final void addColumn(TreeTableColumn<T, ?> col) {
        getColumns().add(col);
    }
}
