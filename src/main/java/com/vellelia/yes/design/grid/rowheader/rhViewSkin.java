package com.vellelia.yes.design.grid.rowheader;

import com.sun.javafx.scene.control.skin.LabeledSkinBase;

/**
 * Skin of a row header view; creates its cells.
 */
public class rhViewSkin extends LabeledSkinBase<rhView, rhViewBehavior> {

	/**
	 * @param labeled
	 */
	public rhViewSkin(final rhView labeled) {
		super(labeled, new rhViewBehavior(labeled, null));

		// Cells are built when the skin is made, so getChildren is empty before that.
		labeled.createCells();
	}
}
