/*
 * Passes the widget's current string value to CheckListBox.setValue when the value event fires.
 * Failures are printed and shown in a dialog owned by the widget.
 */
package com.vellelia.yes.fxapp.form.control;

import com.vellelia.yes.fxapp.ui.dialog.ExceptionDialog;

import javafx.event.Event;
import javafx.event.EventHandler;

final class CheckListBoxValueHandler implements EventHandler<Event> {

	private CheckListBox box;

	CheckListBoxValueHandler(CheckListBox box) {
		this.box = box;
	}

	@Override
	public final void handle(Event event) {
		String str = this.box.impl.getValue();
		try {
			this.box.setValue(str, true);
		} catch (Throwable e) {
			e.printStackTrace();
			ExceptionDialog.showException(this.box.impl, e);
		}
	}
}
