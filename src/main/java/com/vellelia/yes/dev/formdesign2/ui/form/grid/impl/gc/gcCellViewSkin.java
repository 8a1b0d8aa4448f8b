/*
 * Skin for gcCellView that uses the standard labeled skin. It passes null for the behavior's key
 * bindings.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.gc;

import com.sun.javafx.scene.control.skin.LabeledSkinBase;

public class gcCellViewSkin extends LabeledSkinBase<gcCellView, gcCellViewBehavior> {

	public gcCellViewSkin(gcCellView labeled) {
		super(labeled, new gcCellViewBehavior(labeled, null));
	}

}
