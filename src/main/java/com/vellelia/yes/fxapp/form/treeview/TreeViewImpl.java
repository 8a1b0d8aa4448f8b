/*
 * JavaFX tree table behind a TreeView. Its constructor reads the TreeView's model, installs each
 * model column with its position index, adds it, and sets the model root. It then reports
 * selection index changes to TreeView.RowClick.
 */
package com.vellelia.yes.fxapp.form.treeview;

import java.util.Iterator;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.ObservableList;
import javafx.scene.control.TreeTableColumn;
import javafx.scene.control.TreeTableView;

public class TreeViewImpl extends TreeTableView<TreeRow> {

	TreeView treeView = null;

	public TreeViewImpl(TreeView treeView) {
		super();
		this.treeView = treeView;
		// The owning TreeView must already hold its model, which is why TreeView assigns it before
		// creating this table.
		TreeViewModel model = this.treeView.getModel();
		ObservableList<TreeTableColumn<TreeRow, ?>> columns = this.getColumns();

		ObservableList<TreeColumn<?>> modelColumns = model.getColumns();
		Iterator<TreeColumn<?>> it = modelColumns.iterator();
		int index = 0;
		// The running index equals the column's position, which is also the TreeCell index its
		// value factory reads from each row.
		while (it.hasNext()) {
			TreeColumn<?> modelColumn = it.next();
			modelColumn.install(index);
			columns.add(modelColumn);
			index++;
		}

		this.setRoot(model.getRoot());
		this.initComponent();
	}

	private void initComponent() {
		this.getSelectionModel().selectedIndexProperty().addListener(new ChangeListener<Number>() {
			@Override
			public void changed(ObservableValue<? extends Number> observable, Number oldValue, Number newValue) {
				// Fires only when the index actually changes; clearing the selection passes -1 to
				// RowClick.
				if (!oldValue.equals(newValue)) {
					TreeViewImpl.this.treeView.RowClick(newValue.intValue());
				}
			}
		});
	}
}
