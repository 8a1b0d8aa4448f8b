/*
 * On action, tells the page-setting dialog that a predefined size is no longer selected by passing
 * false to setPredefinedSizeSelected.
 */
package com.vellelia.yes.dev.report.dlg;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class PredefinedSizeDeselectHandler implements EventHandler<ActionEvent> {
	
	private ReportBasePageSettingDialog dialog;
	
	PredefinedSizeDeselectHandler(ReportBasePageSettingDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void handle(ActionEvent event) {
		dialog.setPredefinedSizeSelected(false);
	}

}
