/*
 * Base label skin for a row view. Each cell is placed by the row view itself.
 */
package com.vellelia.yes.fxapp.form.extgrid.skin.cell;

public class GridRowViewSkin extends com.sun.javafx.scene.control.skin.LabeledSkinBase<GridRowView, GridRowViewBehavior> {

	public GridRowViewSkin(GridRowView control) {
		super(control, new GridRowViewBehavior(control, null));
	}
}
