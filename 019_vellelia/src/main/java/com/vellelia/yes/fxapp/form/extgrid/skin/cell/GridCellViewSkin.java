/*
 * Skin for GridCellView that draws the label together with the cell's marker region.
 */
package com.vellelia.yes.fxapp.form.extgrid.skin.cell;

import javafx.scene.layout.Region;

public class GridCellViewSkin extends LabeledSkinBase<GridCellView, GridCellViewBehavior> {
	public GridCellViewSkin(GridCellView control, Region region) {
		// The behavior gets null key bindings.
		super(control, new GridCellViewBehavior(control, null), region);
	}
}
