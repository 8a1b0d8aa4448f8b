/*
 * Row header cell with a hidden error tag label carrying a tooltip; the default skin receives the
 * tag as its extra region.
 */
package com.vellelia.yes.fxapp.form.extgrid.skin.header.row;

import javafx.scene.control.Label;
import javafx.scene.control.Labeled;
import javafx.scene.control.Skin;
import javafx.scene.control.Tooltip;

public class RowHeaderCellView extends Labeled {
	protected Label tag = new Label();
	protected Tooltip tooltip;

	public RowHeaderCellView() {
		super();

		tag.setFocusTraversable(false);
		tag.setVisible(false);
		tag.getStyleClass().add("grid-row-error");
		getStyleClass().add("grid-row-header-cell");
		this.tooltip = new Tooltip();
		tag.setTooltip(tooltip);
	}

	@Override
	protected Skin<?> createDefaultSkin() {
		return new RowHeaderCellSkin(this, tag);
	}

	/**
	 * Shows or hides the tag and sets the tooltip text; the text is set even when error is false.
	 */
	public void setError(boolean error, String errorMsg) {
		tag.setVisible(error);
		tooltip.setText(errorMsg);
	}
}
