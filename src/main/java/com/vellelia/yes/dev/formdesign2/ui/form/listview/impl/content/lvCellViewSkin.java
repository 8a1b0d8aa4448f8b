/*
 * Skin for a header cell that reuses standard labeled rendering and gives the cell the header-cell
 * style class.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.listview.impl.content;

import com.sun.javafx.scene.control.skin.LabeledSkinBase;

public class lvCellViewSkin extends
		LabeledSkinBase<lvCellView, lvCellViewBehavior> {

	public lvCellViewSkin(lvCellView control) {
		super(control, new lvCellViewBehavior(control, null));

		control.getStyleClass().add("design-grid2-column-header-cell");
	}

}
