/*
 * Copies the picker's current selection into the Dict when the picker fires an event whose source
 * must be the DictPicker. A null selection leaves the Dict unchanged, and errors are printed and
 * shown in an exception dialog.
 */
package com.vellelia.yes.fxapp.form.control.dict;

import com.vellelia.yes.fxapp.ui.dialog.ExceptionDialog;

import javafx.event.Event;
import javafx.event.EventHandler;

final class DictSelectionHandler implements EventHandler<Event> {
	private Dict dict;
	
	DictSelectionHandler(Dict dict) {
		this.dict = dict;
	}
	
	@Override
	public final void handle(final Event event) {
		DictPicker dictPicker = (DictPicker)event.getSource();	
		try {
			Object value = dictPicker.getSelectionValue();
			if (value != null) {
				this.dict.setValue(value, true, true, true);
			}
		} catch (final Throwable error) {
			error.printStackTrace();
			ExceptionDialog.showException(this.dict.impl, error);
		}
	}
}
