/*
 * On a mouse event, makes the time picker the focus owner in its focus policy.
 */
package com.vellelia.yes.fxapp.form.control;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class TimePickerMouseHandler implements EventHandler<MouseEvent> {
	/**
	 * Back reference to the control, set once in the constructor.
	 */
	private TimePicker timePicker;
	
	TimePickerMouseHandler(TimePicker timePicker){
		this.timePicker = timePicker;
	}

	@Override
	public final void handle(MouseEvent e) {
		this.timePicker.getFocusPolicy().setFocusOwner(this.timePicker);
	}

}
