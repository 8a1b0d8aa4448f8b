/*
 * Handles a click on an entry-rights check box in the tree table. It finds the clicked row's tree
 * item through the cell held by the EntryCheckBoxListener, then writes the new state into the
 * RightsListItem values. Checking marks the direct parent and every descendant; unchecking clears
 * the pane's allOptRights box and every descendant. In both cases the clicked item itself is
 * written last.
 */
package com.vellelia.yes.fxapp.form.rightsset;

import java.util.Iterator;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.CheckBox;
import javafx.scene.control.TreeItem;
import javafx.scene.control.cell.CheckBoxTreeTableCell;

final class EntryCheckBoxAction implements EventHandler<ActionEvent> {

	private EntryCheckBoxListener listener;

	EntryCheckBoxAction(EntryCheckBoxListener l) {
		this.listener = l;
	}

	/**
	 * Depth-first walk that sets each descendant's value to the given state, recursing child by
	 * child. A leaf returns at once, so a childless item changes nothing.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private void checkChildTreeItem(TreeItem<RightsListItem> treeItem, boolean value) {

		if (treeItem.isLeaf()) {

			return;
		}

		Iterator<TreeItem<RightsListItem>> treeItems = treeItem.getChildren().iterator();

		while (treeItems.hasNext()) {

			TreeItem<RightsListItem> item = treeItems.next();

			item.getValue().setSelected(value);

			this.checkChildTreeItem(item, value);
		}
	}

	@Override
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public final void handle(ActionEvent actionEvent) {

		CheckBoxTreeTableCell cell = this.listener.cell;
		// The item is resolved at click time from the cell's current row index, because the
		// listener keeps the cell, not an item.
		TreeItem<RightsListItem> treeItem = cell.getTreeTableView().getTreeItem(cell.getIndex());

		CheckBox chk = (CheckBox) actionEvent.getSource();

		// 选中状态
		boolean selected = chk.isSelected();

		if (selected) {

			TreeItem<RightsListItem> parentItem = treeItem.getParent();

			// Only the immediate parent is marked here; grandparents are not changed.
			if (parentItem != null) {

				RightsListItem parentListItem = parentItem.getValue();

				parentListItem.setSelected(selected);
			}

			// 同时勾选父节点和子节点
			this.checkChildTreeItem(treeItem, selected);
		}

		else {

			// 取消一个勾选，则取消全部权限的勾选
			this.listener.pane.pane.allOptRights.setSelected(false);

			// 同时取消子节点的勾选
			this.checkChildTreeItem(treeItem, selected);
		}

		RightsListItem item = treeItem.getValue();
		item.setSelected(selected);
	}
}
