package com.vellelia.yes.design.template.excel.test.workspace2.pane;

import javafx.scene.control.skin.TreeViewSkin;

import javafx.scene.control.TreeCell;
import javafx.scene.control.TreeView;

/**
 * Extends the internal com.sun TreeViewSkin, so this compiles only on JavaFX versions that still
 * expose that package.
 */
public class ExTreeViewSkin <T> extends TreeViewSkin <T> {
	public ExTreeViewSkin(final TreeView<T> treeView) {
        super(treeView);
    }
	
	@Override
	public TreeCell<T> createCell() {
        TreeCell<T> cell = super.createCell();
        return cell;
    }
}
