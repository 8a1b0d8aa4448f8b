/*
 * Clears the confirmation flag of the RemoveTabLayoutItemCmd it was built for when the dialog's
 * Cancel button is pressed.
 */
package com.vellelia.yes.dev.formdesign2.cmd.view.panel.tablayout;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class TabLayoutRemoveCancelHandler implements EventHandler<ActionEvent>{
	private RemoveTabLayoutItemCmd command;
	
	TabLayoutRemoveCancelHandler(RemoveTabLayoutItemCmd cmd){
		command = cmd;
	}
	@Override
	public final void handle(ActionEvent e) {
		command.isConfirmRemove = false;
	}
}
