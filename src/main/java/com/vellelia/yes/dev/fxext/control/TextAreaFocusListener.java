/*
 * On any change of the observed boolean, in either direction, compares the area's current text
 * with the value last stored in area.text. If a handler is set and the two differ, stores the new
 * text and fires fireValueChanged.
 */
package com.vellelia.yes.dev.fxext.control;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class TextAreaFocusListener implements ChangeListener<Boolean> {
	
	private ExTextArea area = null;
	
	TextAreaFocusListener(ExTextArea area) {
		this.area = area;
	}
	
	@Override 
	public final void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
		System.out.println("focus ");
		if(null != this.area.handler) {
			String strValue = this.area.getText();
			// equals is called on getText's result, so that result must not be null.
			if(! strValue.equals(this.area.text)) {
				// Storing the text before firing means a later event with unchanged text does not
				// fire again.
				this.area.text = strValue;
				this.area.handler.fireValueChanged(this.area.text);
			}
		}
	}
}
