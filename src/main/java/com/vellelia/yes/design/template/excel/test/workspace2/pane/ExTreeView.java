/*
 * A TreeView whose default skin is ExTreeViewSkin instead of the standard tree skin.
 */
package com.vellelia.yes.design.template.excel.test.workspace2.pane;

import javafx.scene.control.Skin;
import javafx.scene.control.TreeView;

public class ExTreeView<T> extends TreeView<T> {
	
	public ExTreeView() {
		
	}

	@Override
    protected Skin<?> createDefaultSkin() {
        return new ExTreeViewSkin<T>(this);
    }
}
