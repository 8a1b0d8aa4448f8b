package com.vellelia.yes.design.template.excel.test.workspace2.pane;

import javafx.scene.control.skin.TreeViewSkin;

import javafx.scene.control.TreeCell;
import javafx.scene.control.TreeView;

/**
 * Extends the public TreeViewSkin of JavaFX 9 and later.
 */
public class ExTreeViewSkin <T> extends TreeViewSkin <T> {
	public ExTreeViewSkin(final TreeView<T> treeView) {
        super(treeView);
    }
	
	public TreeCell<T> createCell() {
        // The skin's own createCell is private since JavaFX 9: the flow's cell factory makes the cell.
        TreeCell<T> cell = getVirtualFlow().getCellFactory().call(getVirtualFlow());
        return cell;
    }
}
