/*
 * Skin for chView that attaches chViewBehavior and builds the header's cell views as soon as it is
 * created.
 */
package com.vellelia.yes.design.template.excel.grid.columnheader;

import com.sun.javafx.scene.control.skin.LabeledSkinBase;

public class chViewSkin extends LabeledSkinBase<chView, chViewBehavior> {

	public chViewSkin(chView labeled) {
		super(labeled, new chViewBehavior(labeled, null));
		labeled.createCells();
	}
}
