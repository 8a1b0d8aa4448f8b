/*
 * Forwards mouse events from a list cell to the list view's handleMouseClicked. Any throwable is
 * printed and shown in an exception dialog anchored on the list view's node, so nothing escapes
 * the JavaFX event handler.
 */
package com.vellelia.yes.fxapp.form.listview;

import com.vellelia.yes.fxapp.ui.dialog.ExceptionDialog;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class CellMouseHandler implements EventHandler<MouseEvent> {
	
	private ListViewCell cell;
	private ListView listView;
	
	CellMouseHandler(ListViewCell cell, ListView listView) {
		this.cell = cell;
		this.listView = listView;
	}

	@Override
	public final void handle(MouseEvent event) {
		MouseEvent mouseEvent = event;
		try {
			this.listView.handleMouseClicked(mouseEvent);
		} catch (Throwable e) {
			e.printStackTrace();
			ExceptionDialog.showException(this.listView.toNode(), e);
		}
	}
}
