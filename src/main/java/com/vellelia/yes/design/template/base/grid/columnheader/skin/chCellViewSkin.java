/*
 * Renders one column header cell as a labeled control with a behavior given a null key binding
 * list, and tags the cell with the design-grid-column-header-cell style class so CSS rules can
 * target it.
 */
package com.vellelia.yes.design.template.base.grid.columnheader.skin;

import com.vellelia.yes.design.template.base.grid.columnheader.behavior.chCellViewBehavior;
import com.vellelia.yes.design.template.base.grid.columnheader.chCellView;
import com.sun.javafx.scene.control.skin.LabeledSkinBase;

public class chCellViewSkin extends LabeledSkinBase<chCellView, chCellViewBehavior> {
	public chCellViewSkin(chCellView cellView) {
		super(cellView, new chCellViewBehavior(cellView, null));
		
		cellView.getStyleClass().add("design-grid-column-header-cell");
	}
}
