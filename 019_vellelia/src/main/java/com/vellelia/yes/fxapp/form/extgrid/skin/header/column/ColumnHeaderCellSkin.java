/*
 * Skin for ColumnHeaderCell: standard labeled rendering paired with a behavior created with null
 * key bindings.
 */
package com.vellelia.yes.fxapp.form.extgrid.skin.header.column;

import com.sun.javafx.scene.control.skin.LabeledSkinBase;

public class ColumnHeaderCellSkin extends LabeledSkinBase<ColumnHeaderCell,ColumnHeaderCellBehavior>{

	
	public ColumnHeaderCellSkin(ColumnHeaderCell labeled) {
		super(labeled, new ColumnHeaderCellBehavior(labeled, null));
	}
	
}
