/*
 * Radio button that keeps its own user data and uses it as the value of its toggle group. The
 * group's value is the selected toggle's data as a string, and selecting by value picks the first
 * toggle whose data matches it, ignoring case.
 */
package com.vellelia.yes.fxapp.form.control.cx;

import com.vellelia.yigo.common.util.TypeConvertor;

import java.util.Iterator;

import javafx.scene.control.RadioButton;
import javafx.scene.control.Toggle;

public class CxRadioButton extends RadioButton {
	private Object userData = null;

	@Override
	public void setUserData(Object userData) {
		this.userData = userData;
	}

	@Override
	public Object getUserData() {
		return userData;
	}

	public String getSelectedValue() {
		Toggle radio = this.getToggleGroup().getSelectedToggle();
		if (radio != null) {
			return TypeConvertor.toString(radio.getUserData());
		}
		return null;
	}

	/**
	 * Requires a toggle group in which each toggle is a CxRadioButton with user data set; a null
	 * value changes nothing.
	 */
	public void setSelected(Object value) {
		if (value == null) {
			return;
		}
		Iterator<Toggle> it = this.getToggleGroup().getToggles().iterator();
		String strValue = TypeConvertor.toString(value);
		CxRadioButton toggle = null;
		while (it.hasNext()) {
			toggle = (CxRadioButton) it.next();
			if (strValue.equalsIgnoreCase(toggle.getUserData().toString())) {
				toggle.setSelected(true);
				break;
			}
		}
	}
}
