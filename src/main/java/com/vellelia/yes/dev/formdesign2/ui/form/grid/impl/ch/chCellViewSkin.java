/*
 * Default skin for header cells: they draw as ordinary labeled controls, and the header-cell style
 * class is added when the skin is built.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.ch;

import com.sun.javafx.scene.control.skin.LabeledSkinBase;

public class chCellViewSkin extends LabeledSkinBase<chCellView, chCellViewBehavior> {

	public chCellViewSkin(chCellView labeled) {
		super(labeled, new chCellViewBehavior(labeled, null));
		
		labeled.getStyleClass().add("design-grid2-column-header-cell");
	}

}
