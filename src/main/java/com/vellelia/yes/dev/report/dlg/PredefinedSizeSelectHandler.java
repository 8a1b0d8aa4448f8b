/*
 * On action, tells the page-setting dialog that a predefined size is selected by passing true to
 * setPredefinedSizeSelected.
 */
package com.vellelia.yes.dev.report.dlg;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class PredefinedSizeSelectHandler implements EventHandler<ActionEvent> {
	
	private ReportBasePageSettingDialog dialog;
	
	PredefinedSizeSelectHandler(ReportBasePageSettingDialog dialog){
		this.dialog = dialog;
	}
	
	@Override
	public final void handle(ActionEvent event) {
		dialog.setPredefinedSizeSelected(true);
	}

}
