/*
 * On a mouse press, takes keyboard focus for the content region and then passes the event to its
 * current design state with no extra data.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.listview.impl.content;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class MousePressHandler implements EventHandler<MouseEvent> {
	private lvContent content;

	MousePressHandler(lvContent content) {
		super();
		this.content = content;
	}

	@Override
	public final void handle(MouseEvent me) {
		this.content.requestFocus();
		this.content.currentState.mousePressed(me, null);
	}

}
