/*
 * Forwards each action on nbBackColorPicker to the aspect, passing the picker's id and the value
 * from getValueEx.
 */
package com.vellelia.yes.dev.mobiledefdesign;

import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;

final class NbBackColorPickerHandler implements EventHandler<ActionEvent> {
	
	private MobileDefDesignAspect aspect;

	NbBackColorPickerHandler(MobileDefDesignAspect aspect) {
		this.aspect = aspect;
	}

	@Override
	public final void handle(ActionEvent event) {
		this.aspect.valueChanged(this.aspect.nbBackColorPicker.getId(), this.aspect.nbBackColorPicker.getValueEx());
	}

}
