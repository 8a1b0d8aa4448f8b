/*
 * Label skin for a cell view that also draws the view's error or required marker, pinned to the
 * cell's top-right corner.
 */
package com.vellelia.yes.fxapp.form.extgrid.skin.cell;

import com.sun.javafx.scene.control.skin.LabeledSkinBase;

import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.scene.layout.Region;

public class GridCellViewSkin extends LabeledSkinBase<GridCellView, GridCellViewBehavior> {

	public GridCellViewSkin(GridCellView control) {
		super(control, new GridCellViewBehavior(control, null));
		// Property changes on the region are reported to handleControlPropertyChanged under the
		// key "REGION".
		registerChangeListener(control.regionProperty(), "REGION");
	}
	
	@Override protected void handleControlPropertyChanged(String p) {
		super.handleControlPropertyChanged(p);
		// A new or cleared region rebuilds the children, so the marker is added or removed.
		if ("REGION".equals(p)) {
			updateChildren();
		}
	}

	/**
	 * Adds the marker region when one is set. Otherwise nothing extra is added.
	 */
	@Override protected void impl_addChildren(final ObservableList<Node> children) {
		Region region = this.getSkinnable().getRegion();
		if (region != null) {
			children.add(region);
		}
    }
	
	@Override protected boolean isIgnoreText() {
		return false;
	}
	
	@Override
	protected void layoutChildren(double x, double y, double width, double height) {
		super.layoutChildren(x, y, width, height);
		GridCellView gridCellView = this.getSkinnable();
		Region region = gridCellView.getRegion();
		if (region != null) {
			double cellWidth = gridCellView.getWidth();
			double cellHeight = gridCellView.getHeight();
			// The marker is a square a third of the cell height, placed 11 px left of the right
			// edge. For example, a 100×30 cell gets a 10×10 marker at x 89, y 0.
			region.resize(cellHeight / 3, cellHeight / 3);
			region.relocate(cellWidth - 11, 0);
		}
	}
}
