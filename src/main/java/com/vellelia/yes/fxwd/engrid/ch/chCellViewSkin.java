/*
 * Default skin for chCellView. It draws the cell as a labeled control and adds the header-cell
 * style class for CSS.
 */
package com.vellelia.yes.fxwd.engrid.ch;

import com.sun.javafx.scene.control.skin.LabeledSkinBase;

public class chCellViewSkin extends LabeledSkinBase<chCellView, chCellViewBehavior> {

	public chCellViewSkin(chCellView labeled) {
		super(labeled, new chCellViewBehavior(labeled, null));

		labeled.getStyleClass().add("engrid-column-header-cell");
	}

}
