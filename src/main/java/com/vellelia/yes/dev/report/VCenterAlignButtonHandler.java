/*
 * Asks the aspect to apply a command from a VCenterAlignFactory to its selection. The value passed
 * is null because that factory does not use it.
 */
package com.vellelia.yes.dev.report;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class VCenterAlignButtonHandler implements EventHandler<ActionEvent> {

	/**
	 * Package-visible, so VCenterAlignFactory can reach the aspect's toggles.
	 */
	final ReportBodyAspect aspect;

	VCenterAlignButtonHandler(ReportBodyAspect aspect) {
		this.aspect = aspect;
	}

	@Override
	public final void handle(ActionEvent e) {
		this.aspect.doSelectionCmd(new VCenterAlignFactory(this), null);
	}

}
