package com.vellelia.yes.design.template.excel.controls;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

/**
 * Focus listener on the format editor of the cell format dialog: it remembers the text on focus
 * gain, and on focus loss with changed text selects the matching number format list entry, if any.
 */
final class FormatEditorFocusListener implements ChangeListener<Boolean> {
	
	private impl_CellFormatDialog dialog = null;
	
	FormatEditorFocusListener(impl_CellFormatDialog dialog) {
		this.dialog = dialog;
	}

	@Override
    public final void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
    	// oldValue true means focus is being lost.
    	Boolean _selected = oldValue;
    	if (_selected) {
    		String _block = (String)dialog.formatEditor.getEditorValue();
    		if (!_block.equals(dialog.oldFormat)) {
    			int _index = dialog.listNumberFormat.getIndex(_block);
    			if (_index != -1) {
    				dialog.listNumberFormat.setValueEx(_block);
    			}
    		}
    	} else {
    		dialog.oldFormat = (String)dialog.formatEditor.getEditorValue();
    	}
    }
}
