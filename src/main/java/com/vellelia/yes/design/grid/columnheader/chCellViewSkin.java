/*
 * Skin that renders a chCellView as a labeled cell, pairs it with a chCellViewBehavior, and tags
 * it with the header-cell style class.
 */
package com.vellelia.yes.design.grid.columnheader;

import com.sun.javafx.scene.control.skin.LabeledSkinBase;

public class chCellViewSkin extends LabeledSkinBase<chCellView,chCellViewBehavior> {

	public chCellViewSkin(chCellView labeled) {
		super(labeled, new chCellViewBehavior(labeled,null));
		
		labeled.getStyleClass().add("design-grid-column-header-cell");
	}

	
}
