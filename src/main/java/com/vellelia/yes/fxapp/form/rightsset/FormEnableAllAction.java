/*
 * Applies the header "all enabled" box to the whole form-field tree. It reads the box's state and
 * passes it to the pane's checkChildTreeItem from the root, with false as the third argument.
 */
package com.vellelia.yes.fxapp.form.rightsset;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.TreeItem;

final class FormEnableAllAction implements EventHandler<ActionEvent> {

	private FormRightsDataPane pane;

	FormEnableAllAction(FormRightsDataPane pane) {

		this.pane = pane;
	}

	@Override
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public final void handle(ActionEvent event) {

		// 是否全部可用
		boolean allEnableRights = false;

		// A box that is both indeterminate and selected matches neither branch, so the flag stays
		// false and the tree is cleared.
		if (pane.allEnableRights.isIndeterminate() == false && pane.allEnableRights.isSelected()) {

			allEnableRights = true;
		}

		else if (!pane.allEnableRights.isSelected()) {

			allEnableRights = false;
		}

		TreeItem<RightsItem> root = pane.fieldList.getRoot();

		pane.checkChildTreeItem(root, allEnableRights, false);
	}
}
