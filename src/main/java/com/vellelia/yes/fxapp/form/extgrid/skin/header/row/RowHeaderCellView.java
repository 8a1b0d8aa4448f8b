/*
 * Labeled control for a single row header cell. It carries the grid-row-header-cell style class
 * and an optional Region, which RowHeaderCellSkin draws in its top-right corner.
 */
package com.vellelia.yes.fxapp.form.extgrid.skin.header.row;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.scene.control.Labeled;
import javafx.scene.control.Skin;
import javafx.scene.layout.Region;

public class RowHeaderCellView extends Labeled {

	public RowHeaderCellView() {

		getStyleClass().add("grid-row-header-cell");
	}

	@Override
	protected Skin<?> createDefaultSkin() {
		return new RowHeaderCellSkin(this);
	}

	private ObjectProperty<Region> region;

	/**
	 * The property is created on first access; getRegion returns null without creating it when the
	 * region was never set.
	 */
	public final ObjectProperty<Region> regionProperty() {
		if (region == null) {
			region = new SimpleObjectProperty<Region>(this, "region");
		}
		return region;
	}

	public final void setRegion(Region value) {
		regionProperty().setValue(value);
	}

	public final Region getRegion() {
		if (region == null) {
			return null;
		}
		return region.getValue();
	}
}
