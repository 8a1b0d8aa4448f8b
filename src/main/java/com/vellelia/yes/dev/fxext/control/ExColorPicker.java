/*
 * Exchanges a color picker's value as text: an empty string means no color, "Transparent" means
 * the transparent color, and any other text is a web color string that Color.web parses.
 */
package com.vellelia.yes.dev.fxext.control;

import com.vellelia.yes.design.basis.fxext.control.IExEditor;
import com.vellelia.yes.fxwd.picker.EnColorPicker;
import com.vellelia.yigo.common.util.TypeConvertor;

import javafx.scene.paint.Color;

public class ExColorPicker  extends EnColorPicker implements IExEditor {
	public void setEditorValue(Object value) {
		setValueEx(value);
	}

	@Override
	public Object getEditorValue() {
		return getValueEx();
	}
	public void setValueEx(Object value) {
		if (value == null || value.toString().isEmpty()) {
			setValue(null);
			return;
		}
		// This test is case-sensitive, so "transparent" is passed on to Color.web instead.
		if (value.equals("Transparent")) {
			setValue(Color.TRANSPARENT);
			return;
		}
		setValue(Color.web(TypeConvertor.toString(value)));
	}

	public Object getValueEx() {
		Color c;
		if ((c = getValue()) != null && c.equals(Color.TRANSPARENT)) {
			return "Transparent";
		}
		if (c == null) {
			return "";
		}
		// Color.toString gives "0x" plus eight hex digits. Taking characters 2 to 8 keeps red,
		// green and blue and drops alpha. For example, red "0xff0000ff" becomes "#ff0000".
		return "#" + c.toString().substring(2, 8);
	}
}
