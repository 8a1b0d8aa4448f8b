/*
 * Supplies the text for the form-rights tree columns. The column whose id is "key" shows the
 * item's key, and every other column shows the caption, falling back to the key when the caption
 * is empty. Each call returns a new read-only wrapper, so a cell keeps the text it was given.
 */
package com.vellelia.yes.fxapp.form.rightsset;

import javafx.beans.property.ReadOnlyStringWrapper;
import javafx.beans.value.ObservableValue;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeTableColumn;
import javafx.util.Callback;

final class TreeColumnTextFactory implements Callback<TreeTableColumn.CellDataFeatures<RightsItem, String>, ObservableValue<String>> {

	private FormRightsDataPane pane;

	TreeColumnTextFactory(FormRightsDataPane pane) {
		this.pane = pane;
	}

	// "key"列显示标识，其他列显示标题，标题为空时显示标识
	@Override
	public final ObservableValue<String> call(TreeTableColumn.CellDataFeatures<RightsItem, String> param) {

		TreeTableColumn<RightsItem, String> column = param.getTreeTableColumn();

		TreeItem<RightsItem> treeItem = param.getValue();

		if (treeItem == null)
			return new ReadOnlyStringWrapper("");

		String id = column.getId();

		String value = "";

		// Every column using this factory needs a non-null id, because equals is called on it.
		if (id.equals("key")) {

			value = treeItem.getValue().key;
		}

		else {

			value = treeItem.getValue().caption;

			// For key "amount" and caption "", a caption column shows "amount"; a non-empty
			// caption is shown as is.
			if (value.isEmpty()) {

				value = treeItem.getValue().key;
			}
		}

		return new ReadOnlyStringWrapper(value);
	}
}
