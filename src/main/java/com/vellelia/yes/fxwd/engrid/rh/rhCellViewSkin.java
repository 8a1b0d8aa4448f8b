/*
 * Default skin of rhCellView, built with a behavior that has no key bindings; it also tags the
 * control with the row header cell style class.
 */
package com.vellelia.yes.fxwd.engrid.rh;

import com.sun.javafx.scene.control.skin.LabeledSkinBase;

public class rhCellViewSkin extends LabeledSkinBase<rhCellView, rhCellViewBehavior> {

	public rhCellViewSkin(rhCellView labeled) {
		super(labeled, new rhCellViewBehavior(labeled, null));
		
		labeled.getStyleClass().add("engrid-row-header-cell");
	}

}
