/*
 * Skin for a row view. Creating it builds the row's cell labels, so the cells exist once the skin
 * is applied.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.grid.impl.gc;

import com.sun.javafx.scene.control.skin.LabeledSkinBase;

public class igcRowViewSkin extends LabeledSkinBase<igcRowView, igcRowViewBehavior> {
	public igcRowViewSkin(igcRowView labeled) {
		super(labeled, new igcRowViewBehavior(labeled, null));
		
		labeled.createCells();
		
	}
}
