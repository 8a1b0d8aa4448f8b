/*
 * Watches the report key text and enables OK only when it and the form combo's editor text are
 * both non-empty.
 */
package com.vellelia.yes.dev.resource.dialog;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.Node;
import javafx.scene.control.ButtonType;

final class ReportFormKeyListener implements ChangeListener<String> {
	private NewReportDialog dialog = null;
	
	ReportFormKeyListener(NewReportDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
		String reportKey = newValue;
		// Reads the editor text, not a selected item; in fixed-form mode the editor is prefilled,
		// so typing a key alone can enable OK.
		String formText2 = this.dialog.formKeyComboBox.getEditor().getText();
		if(reportKey != null && !reportKey.isEmpty() && formText2 != null && !formText2.isEmpty()) {
			Node ok = this.dialog.getDialogPane().lookupButton(ButtonType.OK);
			ok.setDisable(false);
		} else {
			Node ok = this.dialog.getDialogPane().lookupButton(ButtonType.OK);
			ok.setDisable(true);
		}
	}

}
