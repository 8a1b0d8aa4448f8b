/*
 * Skin for gcRowView that builds the cell views as soon as the skin is created.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.gc;

import com.sun.javafx.scene.control.skin.LabeledSkinBase;

public class gcRowViewSkin extends LabeledSkinBase<gcRowView, gcRowViewBehavior> {

	public gcRowViewSkin(gcRowView labeled) {
		super(labeled, new gcRowViewBehavior(labeled, null));
		labeled.createCells();
	}

}
