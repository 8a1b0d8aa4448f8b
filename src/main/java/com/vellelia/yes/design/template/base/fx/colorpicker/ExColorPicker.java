package com.vellelia.yes.design.template.base.fx.colorpicker;

import javafx.scene.control.ColorPicker;
import javafx.scene.control.Skin;

/**
 * Color picker of the template designer's tool bar: its popup is the ExColorPalette and its label
 * shows the color's name from the ExColorMap.
 */
public class ExColorPicker extends ColorPicker {

	@Override
	protected Skin<?> createDefaultSkin() {
		return new ExColorPickerSkin(this);
	}
}
