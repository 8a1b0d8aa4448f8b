package com.vellelia.yes.fxapp.form.control;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

/**
 * Mouse handler that makes the month picker the focus owner in its focus policy.
 */
final class MonthPickerMouseFocusHandler implements EventHandler<MouseEvent>{

	private MonthPicker picker;
	
	MonthPickerMouseFocusHandler(MonthPicker picker){
		this.picker = picker;
	}
	
	@Override
	public final void handle(MouseEvent event) {
		this.picker.getFocusPolicy().setFocusOwner(this.picker);
	}
}
