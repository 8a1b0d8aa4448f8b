/*
 * On each mouse event, walks the column headers directly under the table skin's root header and
 * clears their mouse-dragged handlers, so any drag behaviour those headers carried stops running.
 * The impl's skin must already exist when the event fires.
 */
package com.vellelia.yes.fxapp.form.listview;

import javafx.scene.control.skin.NestedTableColumnHeader;
import javafx.scene.control.skin.TableColumnHeader;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class HeaderDragResetHandler implements EventHandler<MouseEvent> {

	private ListViewImpl impl;
	
	HeaderDragResetHandler(ListViewImpl impl) {
		this.impl = impl;
	}

	@SuppressWarnings("restriction")
	@Override
	public void handle(MouseEvent event) {		
		NestedTableColumnHeader rootHeader = this.impl.skin.getTableHeaderRow().getRootHeader();
		for (Object obj : rootHeader.getColumnHeaders()) {
			// The header list is walked as plain objects, so each child is cast back to
			// TableColumnHeader before its handler is cleared.
			TableColumnHeader child = (TableColumnHeader)obj;
			child.setOnMouseDragged(null);
		}
	}

}
