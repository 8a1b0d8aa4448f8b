/*
 * Labeled skin for a row view that builds the row's cell views as soon as the skin is created.
 */
package com.vellelia.yes.design.template.excel.grid.content;

import com.sun.javafx.scene.control.skin.LabeledSkinBase;

public class gcRowViewSkin extends LabeledSkinBase<gcRowView, gcRowViewBehavior> {

	public gcRowViewSkin(gcRowView labeled) {
		super(labeled, new gcRowViewBehavior(labeled, null));
		
		labeled.createCells();
	}

}
