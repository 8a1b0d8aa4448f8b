/*
 * Handles a click on a visibility check box in the form-rights tree. It resolves the clicked row's
 * RightsItem through the cell kept by FormVisibleCellListener and calls the pane's tree helpers
 * with true as the third argument. Checking spreads upward to the ancestors and down to the
 * descendants. Unchecking clears the header "all visible" and "all enabled" boxes and the
 * descendants only. The item's own visibility is written last.
 */
package com.vellelia.yes.fxapp.form.rightsset;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.CheckBox;
import javafx.scene.control.TreeItem;
import javafx.scene.control.cell.CheckBoxTreeTableCell;

final class FormVisibleAction implements EventHandler<ActionEvent> {

	private FormVisibleCellListener listener;

	FormVisibleAction(FormVisibleCellListener l) {
		this.listener = l;

	}

	@Override
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public final void handle(ActionEvent actionEvent) {

		CheckBoxTreeTableCell cell = this.listener.cell;
		TreeItem<RightsItem> treeItem = cell.getTreeTableView().getTreeItem(cell.getIndex());

		CheckBox chk = (CheckBox) actionEvent.getSource();

		// 选中状态
		boolean selected = chk.isSelected();

		if (selected) {

			// 同时勾选父节点和子节点
			this.listener.factory.pane.checkParentTreeItem(treeItem, selected, true);
			this.listener.factory.pane.checkChildTreeItem(treeItem, selected, true);
		}

		else {

			// 取消一个勾选，则取消全部可见和全部可用的勾选
			this.listener.factory.pane.allVisibleRights.setSelected(false);
			// The enable header is cleared along with the visible one, so both header boxes are
			// cleared as soon as any row is hidden.
			this.listener.factory.pane.allEnableRights.setSelected(false);

			// 同时取消子节点的勾选
			this.listener.factory.pane.checkChildTreeItem(treeItem, selected, true);
		}

		RightsItem item = treeItem.getValue();
		item.setVisible(selected);
	}
}
