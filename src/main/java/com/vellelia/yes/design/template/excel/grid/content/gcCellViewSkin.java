/*
 * Renders gcCellView as a standard labeled control, with a gcCellViewBehavior given null key
 * bindings.
 */
package com.vellelia.yes.design.template.excel.grid.content;

import com.sun.javafx.scene.control.skin.LabeledSkinBase;

/**
 * 单元格的皮肤.
 * 
 */
public class gcCellViewSkin extends LabeledSkinBase<gcCellView, gcCellViewBehavior> {
	public gcCellViewSkin(gcCellView labeled) {
		super(labeled, new gcCellViewBehavior(labeled, null));
	}
}
