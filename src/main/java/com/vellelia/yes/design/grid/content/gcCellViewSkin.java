/*
 * Skins a gcCellView as a labeled control, building its behavior with no key bindings.
 */
package com.vellelia.yes.design.grid.content;

import com.sun.javafx.scene.control.skin.LabeledSkinBase;

public class gcCellViewSkin extends LabeledSkinBase<gcCellView, gcCellViewBehavior> {
	public gcCellViewSkin(gcCellView labeled) {
		super(labeled,new gcCellViewBehavior(labeled, null));
	}
}
