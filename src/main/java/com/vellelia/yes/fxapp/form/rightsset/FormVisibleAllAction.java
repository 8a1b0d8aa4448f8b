/*
 * Applies the header "all visible" box to every node under the tree root through
 * checkChildTreeItem, with true as the third argument. Clearing the box also clears the header
 * enable box.
 */
package com.vellelia.yes.fxapp.form.rightsset;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.TreeItem;

final class FormVisibleAllAction implements EventHandler<ActionEvent> {

	private FormRightsDataPane pane;

	FormVisibleAllAction(FormRightsDataPane pane) {

		this.pane = pane;
	}

	@Override
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public final void handle(ActionEvent event) {

		// 是否全部可见
		boolean allVisibleRights = false;

		// A box that is both indeterminate and selected matches neither branch. The flag stays
		// false, and the enable box is left as it is.
		if (pane.allVisibleRights.isIndeterminate() == false && pane.allVisibleRights.isSelected()) {

			allVisibleRights = true;
		}

		else if (!pane.allVisibleRights.isSelected()) {

			allVisibleRights = false;

			// 取消全部可见时，同时取消全部可用
			pane.allEnableRights.setSelected(false);
		}

		TreeItem<RightsItem> root = pane.fieldList.getRoot();

		pane.checkChildTreeItem(root, allVisibleRights, true);
	}
}
