/*
 * Fires when the select-all check box is toggled. If the selection column is enabled, it sets that
 * field on rows 0 up to getRowCount() to the box's current state through the handler.
 */
package com.vellelia.yes.fxapp.form.listview;

import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.control.CheckBox;

final class SelectAllHandler implements EventHandler<ActionEvent> {

	private ListView listView;
	private CheckBox checkBox;
		
	SelectAllHandler(ListView listView, CheckBox checkBox) {
		this.listView = listView;
		this.checkBox = checkBox;
	}

	@Override
	public final void handle(ActionEvent event) {
		// needCheck is cleared around the bulk update and set back to true afterwards, even if
		// selectRange throws, because the catch block swallows the error.
		this.listView.needCheck = false;
		if (this.listView.getColumn(this.listView.selectFieldIndex).isEnable()) {
			try {
				this.listView.handler.selectRange(0, this.listView.getRowCount(), this.listView.selectFieldIndex, this.checkBox.isSelected());
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		this.listView.needCheck = true;
	}
}
