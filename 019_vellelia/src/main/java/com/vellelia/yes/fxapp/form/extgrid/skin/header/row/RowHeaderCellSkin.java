/*
 * Skin for a row header cell: LabeledSkinBase with a RowHeaderCellBehavior given null key
 * bindings, plus an extra region.
 */
package com.vellelia.yes.fxapp.form.extgrid.skin.header.row;

import com.vellelia.yes.fxapp.form.extgrid.skin.cell.LabeledSkinBase;

import javafx.scene.layout.Region;

public class RowHeaderCellSkin extends LabeledSkinBase<RowHeaderCellView, RowHeaderCellBehavior> {
	public RowHeaderCellSkin(final RowHeaderCellView labeled, final Region region) {
		super(labeled, new RowHeaderCellBehavior(labeled, null), region);
	}
}
