/*
 * Draws a ColumnHeaderCell through LabeledSkinBase, paired with a behaviour given a null key
 * bindings list.
 */
package com.vellelia.yes.fxapp.form.extgrid.skin.header.column;

import com.sun.javafx.scene.control.skin.LabeledSkinBase;

public class ColumnHeaderCellSkin extends LabeledSkinBase<ColumnHeaderCell, ColumnHeaderCellBehavior> {

	public ColumnHeaderCellSkin(ColumnHeaderCell control) {
		super(control, new ColumnHeaderCellBehavior(control, null));
	}
}
