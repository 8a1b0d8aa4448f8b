package com.vellelia.yes.fxwd.picker;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.scene.control.ComboBoxBase;
import javafx.scene.control.Skin;
import javafx.scene.paint.Color;

/**
 * Colour picker: shows the chosen colour (as a swatch, or as a bar under an icon when iconTip is
 * set) with its text, and opens a palette to choose from. A null value means "Auto" (no colour).
 */
public class EnColorPicker extends ComboBoxBase<Color> {

	/**
	 * Off by default, so the colour shows as a swatch; when on, the colour shows as a bar under an
	 * icon.
	 */
	private final BooleanProperty iconTip = new SimpleBooleanProperty(this, "iconTip", false);

	public EnColorPicker() {
		// Stylesheets select this picker through the "encolor-picker" style class.
		getStyleClass().add("encolor-picker");
	}

	public BooleanProperty iconTipProperty() {
		return iconTip;
	}

	public boolean isIconTip() {
		return iconTip.get();
	}

	public void setIconTip(boolean value) {
		iconTip.set(value);
	}

	@Override
	protected Skin<?> createDefaultSkin() {
		return new EnColorPickerSkin(this);
	}
}
