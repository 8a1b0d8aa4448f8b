package com.vellelia.yes.fxwd.treeview;

import javafx.scene.Node;
import javafx.scene.control.ScrollBar;
import javafx.scene.control.TreeView;

/**
 * Tree skin that never shows scroll bars, for trees sized to show all their rows (menu trees).
 */
public class TreeViewSkin<T> extends javafx.scene.control.skin.TreeViewSkin<T> {

	public TreeViewSkin(TreeView<T> treeView) {
		super(treeView);
	}

	@Override
	protected void layoutChildren(double x, double y, double w, double h) {
		super.layoutChildren(x, y, w, h);
		// Runs after the superclass's layout on every pass, so a bar that the pass made visible is
		// hidden again.
		for (Node n : getVirtualFlow().getChildrenUnmodifiable()) {
			if (n instanceof ScrollBar) {
				n.setVisible(false);
			}
		}
	}
}
