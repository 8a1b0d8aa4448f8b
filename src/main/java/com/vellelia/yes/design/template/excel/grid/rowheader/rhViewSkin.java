/*
 * A skin for rhView that builds the view's single row-number cell as soon as the skin is created.
 */
package com.vellelia.yes.design.template.excel.grid.rowheader;

import com.sun.javafx.scene.control.skin.LabeledSkinBase;

public class rhViewSkin extends LabeledSkinBase<rhView, rhViewBehavior> {

	public rhViewSkin(rhView labeled){
		super(labeled, new rhViewBehavior(labeled, null));
		
		labeled.createCells();
	}
}
