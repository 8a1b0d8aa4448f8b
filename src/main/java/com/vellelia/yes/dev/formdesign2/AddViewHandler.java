/*
 * Adds a view through the shared FormViewAspect, calling addView(true) only while a row is
 * selected in its table; with no selection the action does nothing.
 */
package com.vellelia.yes.dev.formdesign2;

import com.vellelia.yes.dev.formdesign2.ui.view.ViewInfo;

import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;

final class AddViewHandler implements EventHandler<ActionEvent> {

	private FormViewAspect aspect;
	
	AddViewHandler(FormViewAspect aspect) {
		this.aspect = aspect;
	}

	public final void handle(ActionEvent event) {
		FormViewAspect _this = this.aspect;
		
		ViewInfo info = _this.table.getSelectionModel().getSelectedItem();
		if (info != null)
		{
			_this.addView(true);
		}
	}
}
