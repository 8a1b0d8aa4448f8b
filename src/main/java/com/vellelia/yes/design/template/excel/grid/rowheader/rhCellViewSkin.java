/*
 * A skin for rhCellView that pairs it with its behavior and gives the cell the row-header cell
 * style class.
 */
package com.vellelia.yes.design.template.excel.grid.rowheader;

import com.sun.javafx.scene.control.skin.LabeledSkinBase;

public class rhCellViewSkin extends LabeledSkinBase<rhCellView, rhCellViewBehavior> {

	public rhCellViewSkin(rhCellView labeled) {
		super(labeled, new rhCellViewBehavior(labeled, null));
		
		labeled.getStyleClass().add("design-grid-row-header-cell");
	}

}
