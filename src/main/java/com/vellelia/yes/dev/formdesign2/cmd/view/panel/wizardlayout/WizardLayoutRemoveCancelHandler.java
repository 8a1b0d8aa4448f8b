/*
 * Clears the confirmation flag of the RemoveWizardLayoutItemCmd it belongs to when the removal
 * dialog's Cancel button fires.
 */
package com.vellelia.yes.dev.formdesign2.cmd.view.panel.wizardlayout;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class WizardLayoutRemoveCancelHandler implements EventHandler<ActionEvent>{
	private RemoveWizardLayoutItemCmd command;
	
	WizardLayoutRemoveCancelHandler(RemoveWizardLayoutItemCmd cmd){
		command = cmd;
	}
	@Override
	public final void handle(ActionEvent e) {
		command.isConfirmRemove = false;
	}
}
