/*
 * Sets the hand cursor on a group title whenever the mouse moves over it. Because it is installed
 * on the whole title node, it also covers the tree in the content area; the cursor is never reset
 * here.
 */
package com.vellelia.yes.fxapp.form.fxext.menu;

import javafx.event.EventHandler;
import javafx.scene.Cursor;
import javafx.scene.input.MouseEvent;

final class HandCursorHandler implements EventHandler<MouseEvent> {

	private GroupTreeTitle title;

	HandCursorHandler(GroupTreeTitle title) {
		this.title = title;
	}

	@Override
	public final void handle(MouseEvent event) {
		this.title.setCursor(Cursor.HAND);
	}

}
