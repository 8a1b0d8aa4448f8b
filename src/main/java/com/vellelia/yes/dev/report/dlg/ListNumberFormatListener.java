/*
 * Copies the format chosen in the number-format list into the format editor whenever the list's
 * selection changes.
 */
package com.vellelia.yes.dev.report.dlg;

import com.vellelia.yes.design.basis.fxext.ListItem;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class ListNumberFormatListener implements ChangeListener<ListItem> {
	
	private ReportCellFormatDataDialog dialog;
	
	ListNumberFormatListener(ReportCellFormatDataDialog dialog){
		this.dialog = dialog;
	}

	@Override
	public final void changed(ObservableValue<? extends ListItem> observable, ListItem oldValue, ListItem newValue) {
		// Reads the list's own value rather than newValue. When FormatEditorFocusListener selects
		// a typed format with setValueEx, this listener writes that value back into the editor.
		dialog.formatEditor.setValueEx((String) dialog.listNumberFormat.getValueEx());
	}
	
}
