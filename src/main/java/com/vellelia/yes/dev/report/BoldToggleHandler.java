/*
 * On each click of a toggle button, sends the button's new selected state to the report body
 * aspect, together with a BoldCmdFactory.
 */
package com.vellelia.yes.dev.report;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.ToggleButton;

final class BoldToggleHandler implements EventHandler<ActionEvent> {
	
	private ReportBodyAspect aspect;

	BoldToggleHandler(ReportBodyAspect aspect) {
		this.aspect = aspect;
	}

	@Override
	public final void handle(ActionEvent event) {
		// The event source must be a ToggleButton, otherwise this cast throws ClassCastException.
		ToggleButton btn = (ToggleButton) event.getSource();
		this.aspect.doSelectionCmd(new BoldCmdFactory(this), btn.isSelected());
	}
}
