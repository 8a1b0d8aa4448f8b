/*
 * Action listener bound to one split button that ignores the event's contents and passes every
 * action on to the button's fireClick, which decides what a click does.
 */
package com.vellelia.yes.fxapp.form.control;

import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;

/**
 * Delegates the action to the split button's fireClick.
 */
final class SplitButtonActionHandler implements EventHandler<ActionEvent> {
	private SplitButton splitButton;
	
	SplitButtonActionHandler(SplitButton splitButton){
		this.splitButton = splitButton;
	}

	@Override
	public final void handle(ActionEvent event) {
		SplitButtonActionHandler.this.splitButton.fireClick();
	}

}
