/*
 * Watches the format editor's focus and, when focus leaves, selects the typed format in the
 * number-format list if that list already holds it.
 */
package com.vellelia.yes.dev.report.dlg;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class FormatEditorFocusListener implements ChangeListener<Boolean> {
	
	private ReportCellFormatDataDialog dialog;
	
	FormatEditorFocusListener(ReportCellFormatDataDialog dialog){
		this.dialog = dialog;
	}

	@Override
	public final void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
		// oldValue true means focus was lost. The text is compared with oldFormat, which the else
		// branch saved when focus arrived. The list is only changed if the text was edited and
		// getIndex finds it; a format not in the list leaves the list alone.
		if (oldValue) {
			String v = (String) dialog.formatEditor.getEditorValue();
			if (!v.equals(dialog.oldFormat) && (dialog.listNumberFormat.getIndex(v) != -1)) {
				dialog.listNumberFormat.setValueEx(v);
			}
		}
		else {
			dialog.oldFormat = (String) dialog.formatEditor.getEditorValue();
		}
	}

}
