package com.vellelia.yes.design.basis.prop.editor.impl;

import javafx.scene.control.ColorPicker;
import javafx.scene.paint.Color;

/**
 * Colour picker of ColorPickerEditor; the value is kept as text: "#rrggbb", "Transparent", or ""
 * for no colour.
 */
public class impl_ColorPickerEditor extends ColorPicker {

	public impl_ColorPickerEditor() {
		setMaxWidth(Double.MAX_VALUE);
	}

	public void setValueEx(Object value) {
		if (value == null || value.toString().isEmpty()) {
			setValue(null);
			return;
		}
		// Only a String equal to "Transparent" matches here; case matters.
		if (value.equals("Transparent")) {
			setValue(Color.TRANSPARENT);
			return;
		}
		// Any other text goes to Color.web, which throws IllegalArgumentException for text it
		// cannot parse.
		setValue(Color.web(value.toString()));
	}

	public Object getValueEx() {
		Color c = getValue();
		if (c == null) {
			return "";
		}
		// Checked before the hex form, which would give "#000000" for transparent and lose it.
		if (c.equals(Color.TRANSPARENT)) {
			return "Transparent";
		}
		// Color.toString gives "0xrrggbbaa"; the alpha is dropped.
		return "#" + c.toString().substring(2, 8);
	}
}
