/*
 * Cell factory for a group title's tree. The tree view calls it whenever it needs a cell, and each
 * call returns a fresh MenuTreeCell.
 */
package com.vellelia.yes.fxapp.form.fxext.menu;

import javafx.scene.control.TreeCell;
import javafx.scene.control.TreeView;
import javafx.util.Callback;

final class MenuTreeCellFactory implements Callback<TreeView<String>, TreeCell<String>> {

	private GroupTreeTitle title;

	MenuTreeCellFactory(GroupTreeTitle title) {
		this.title = title;
	}

	@Override
	public final TreeCell<String> call(TreeView<String> treeView) {
		return new MenuTreeCell(this);
	}

}
