/*
 * Skin for RowHeaderCellView. It lays out the label as LabeledSkinBase does and adds the cell's
 * optional region as an extra child. The region is placed as a small square at the top right of
 * the cell.
 */
package com.vellelia.yes.fxapp.form.extgrid.skin.header.row;

import com.sun.javafx.scene.control.skin.LabeledSkinBase;

import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.scene.layout.Region;

public class RowHeaderCellSkin extends
		LabeledSkinBase<RowHeaderCellView, RowHeaderCellBehavior> {

	public RowHeaderCellSkin(RowHeaderCellView control) {
		super(control, new RowHeaderCellBehavior(control, null));

		// Changes to the region property are reported to this skin under the key REGION.
		registerChangeListener(control.regionProperty(), "REGION");
	}

	@Override
	protected void impl_addChildren(ObservableList<Node> children) {

		RowHeaderCellView control = getSkinnable();

		Region region = control.getRegion();
		// With no region set, no extra child is added and the layout step below skips it.
		if (region != null) {
			children.add(region);
		}
	}

	@Override
	protected void layoutChildren(double contentX, double contentY,
			double contentWidth, double contentHeight) {

		super.layoutChildren(contentX, contentY, contentWidth, contentHeight);

		RowHeaderCellView control = getSkinnable();

		Region region = control.getRegion();
		if (region != null) {

			double w = control.getWidth();
			double h = control.getHeight();

			// The square's side is a third of the cell height: a cell 40 wide and 24 high gets an
			// 8×8 region at x 29, y 0.
			double d = h / 3;
			region.resize(d, d);
			region.relocate(w - 11, 0.0);
		}
	}
}
