/*
 * Commits the widget's selected string through the same four-argument setValue that the focus
 * listener uses. Failures are printed and shown in a dialog owned by the widget.
 */
package com.vellelia.yes.fxapp.form.control;

import com.vellelia.yes.fxapp.ui.dialog.ExceptionDialog;

import javafx.event.Event;
import javafx.event.EventHandler;

final class ComboBoxValueHandler implements EventHandler<Event> {

	private ComboBox box;

	ComboBoxValueHandler(ComboBox box) {
		this.box = box;
	}

	@Override
	public final void handle(Event event) {
		String str = this.box.impl.getValue();
		try {
			this.box.setValue(str, true, true, true);
		} catch (Throwable e) {
			e.printStackTrace();
			ExceptionDialog.showException(this.box.impl, e);
		}
	}
}
