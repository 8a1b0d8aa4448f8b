/*
 * Skins a gcRowView and, once its behavior is set, fills the row with cell views.
 */
package com.vellelia.yes.design.grid.content;

import com.sun.javafx.scene.control.skin.LabeledSkinBase;

public class gcRowViewSkin extends LabeledSkinBase<gcRowView, gcRowViewBehavior> {
	public gcRowViewSkin(gcRowView labeled) {
		super(labeled,new gcRowViewBehavior(labeled, null));
		
		labeled.createCells();
	}
}
