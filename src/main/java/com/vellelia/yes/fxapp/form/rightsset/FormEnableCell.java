/*
 * Check-box cell for the enable column. After each normal update it disables itself when the row's
 * RightsItem has its modified flag set, and enables itself otherwise.
 */
package com.vellelia.yes.fxapp.form.rightsset;

import javafx.scene.control.TreeItem;
import javafx.scene.control.cell.CheckBoxTreeTableCell;

final class FormEnableCell extends CheckBoxTreeTableCell<RightsItem, Boolean> {
	private FormEnableCellFactory factory;

	FormEnableCell(FormEnableCellFactory factory) {

		super();

		this.factory = factory;
	}

	@Override
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public final void updateItem(Boolean value, boolean isEmpty) {

		super.updateItem(value, isEmpty);

		// 行数据被标记时禁用该单元格
		boolean isDisable = false;
		// The item is looked up through the factory's column. An empty row or a missing value
		// finds no item, so the cell stays enabled.
		int index = getTreeTableRow().getIndex();
		TreeItem<RightsItem> treeItem = this.factory.column.getTreeTableView().getTreeItem(index);
		if (treeItem != null && treeItem.getValue() != null && (treeItem.getValue()).modified) {
			isDisable = true;
		}
		setDisable(isDisable);
	}
}
