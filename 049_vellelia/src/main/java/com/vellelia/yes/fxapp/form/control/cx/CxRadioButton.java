/*
 * Radio button that keeps its value in its own field and reads or sets the selection of its toggle
 * group by that value. Both group methods need a toggle group to be set.
 */
package com.vellelia.yes.fxapp.form.control.cx;

import com.vellelia.yigo.common.util.TypeConvertor;

import java.util.Iterator;

import javafx.scene.control.RadioButton;
import javafx.scene.control.Toggle;

public class CxRadioButton extends RadioButton {
	private Object userData = null;

	/**
	 * Overrides Node user data, so the group's Toggle.getUserData calls return this field for
	 * these buttons.
	 */
	public void setUserData(Object userData) {
		this.userData = userData;
	}

	public Object getUserData() {
		return this.userData;
	}

	public String getSelectedValue() {
		Toggle selBtn = this.getToggleGroup().getSelectedToggle();
		if (selBtn != null) {
			return TypeConvertor.toString(selBtn.getUserData());
		}
		return null;
	}

	public void setSelected(Object value) {
		if (value != null) {
			// Each toggle is cast to CxRadioButton and needs non-null user data until a match is
			// found; matching ignores case, and only the first match is selected.
			Iterator<Toggle> iter = this.getToggleGroup().getToggles().iterator();
			String selValue = TypeConvertor.toString(value);
			while (iter.hasNext()) {
				CxRadioButton radioButton = (CxRadioButton) iter.next();
				if (selValue.equalsIgnoreCase(radioButton.getUserData().toString())) {
					radioButton.setSelected(true);
					break;
				}
			}
		}
	}

}
