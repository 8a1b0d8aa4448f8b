/*
 * Skin for chView; creating it builds every header cell through createCells.
 */
package com.vellelia.yes.design.grid.columnheader;

import com.sun.javafx.scene.control.skin.LabeledSkinBase;

public class chViewSkin extends LabeledSkinBase<chView, chViewBehavior>{
	public chViewSkin(chView labeled) {
		super(labeled, new chViewBehavior(labeled, null));
		
		labeled.createCells();
	}
}
