/*
 * Click handler for a group title that keeps at most one title of its menu expanded.
 */
package com.vellelia.yes.fxapp.form.fxext.menu;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class GroupTitleClickHandler implements EventHandler<MouseEvent> {

	private GroupTreeTitle title;
	private GroupTreeMenu menu;

	public GroupTitleClickHandler(GroupTreeMenu menu, GroupTreeTitle title) {
		this.menu = menu;
		this.title = title;
	}

	@Override
	public final void handle(MouseEvent event) {
		GroupTitleClickHandler handler = GroupTitleClickHandler.this;

		GroupTreeTitle selectGroupTree = handler.menu.getSelectedGroupTree();

		// Clicking the expanded title collapses it and clears the selection. Clicking any other
		// title expands it, collapses the previously expanded one if any, and makes it the
		// selection. equals against a null selection is false, so the first click expands.
		if (handler.title.equals(selectGroupTree)) {
			handler.title.collapseGrouTree();
			handler.menu.setSelectedGroupTree(null);
		} else {
			handler.title.expandGroupTree();
			if (selectGroupTree != null) {
				selectGroupTree.collapseGrouTree();
			}
			handler.menu.setSelectedGroupTree(handler.title);
		}
	}

}
