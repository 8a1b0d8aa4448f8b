/*
 * Skin that renders the cell as a standard labeled control and tags it with the row header cell
 * style class.
 */
package com.vellelia.yes.design.grid.rowheader;

import com.sun.javafx.scene.control.skin.LabeledSkinBase;

/**
 * Skin of a row header cell.
 */
public class rhCellViewSkin extends LabeledSkinBase<rhCellView, rhCellViewBehavior> {

	public rhCellViewSkin(final rhCellView labeled) {
		super(labeled, new rhCellViewBehavior(labeled, null));

		labeled.getStyleClass().add("design-grid-row-header-cell");
	}
}
