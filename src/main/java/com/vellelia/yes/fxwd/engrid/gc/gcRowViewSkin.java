/*
 * Skin for gcRowView that builds the row's cell views as soon as it is constructed.
 */
package com.vellelia.yes.fxwd.engrid.gc;

import com.sun.javafx.scene.control.skin.LabeledSkinBase;

public class gcRowViewSkin extends LabeledSkinBase<gcRowView, gcRowViewBehavior>{

	public gcRowViewSkin(gcRowView labeled) {
		super(labeled,new gcRowViewBehavior(labeled,null));
		labeled.createCells();
	}

}
