package com.vellelia.yes.design.template.excel.controls;

import com.vellelia.yes.design.basis.fxext.ListItem;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

/**
 * Listener on the number format list of the cell format dialog: each selection change copies the
 * selected list value into the format editor, the reverse of FormatEditorFocusListener.
 */
final class ListNumberFormatListener implements ChangeListener<ListItem> {
	
	private impl_CellFormatDialog dialog = null;
	
	ListNumberFormatListener(impl_CellFormatDialog dialog) {
		this.dialog = dialog;
	}
	
	public final void changed(ObservableValue<? extends ListItem> observable, ListItem oldValue, ListItem newValue) {
        dialog.formatEditor.setValueEx((String)dialog.listNumberFormat.getValueEx());
    }
}
