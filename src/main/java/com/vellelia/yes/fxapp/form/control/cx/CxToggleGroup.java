/*
 * Toggle group that remembers a head radio button and reads the group's value from it.
 * setGroupHead must run before getSelectedValue, and the head's value must be a String for the
 * cast.
 */
package com.vellelia.yes.fxapp.form.control.cx;

import com.vellelia.yes.fxapp.form.control.RadioButton;

import javafx.scene.control.ToggleGroup;

public class CxToggleGroup extends ToggleGroup {
	private RadioButton radioButton = null;

	public String getSelectedValue() {
		return (String) radioButton.getValue();
	}

	public void setGroupHead(RadioButton radioButton) {
		this.radioButton = radioButton;
	}

	public RadioButton getGroupHead() {
		return radioButton;
	}
}
