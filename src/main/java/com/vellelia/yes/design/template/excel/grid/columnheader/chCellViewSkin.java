/*
 * Skin that draws chCellView through the labeled base skin, using a behavior given null key
 * bindings, and tags the cell with the header-cell style class.
 */
package com.vellelia.yes.design.template.excel.grid.columnheader;

import com.sun.javafx.scene.control.skin.LabeledSkinBase;

public class chCellViewSkin extends LabeledSkinBase<chCellView, chCellViewBehavior> {
	
	public chCellViewSkin(chCellView labeled) {
		super(labeled, new chCellViewBehavior(labeled, null));
		labeled.getStyleClass().add("design-grid-column-header-cell"); 
	}
}
