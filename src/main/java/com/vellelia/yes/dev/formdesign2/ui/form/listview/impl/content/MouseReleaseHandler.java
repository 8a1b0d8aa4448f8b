/*
 * Passes every mouse release to the content region's current design state, which ends a column
 * drag or finishes a resize.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.listview.impl.content;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class MouseReleaseHandler implements EventHandler<MouseEvent> {
	private lvContent content;

	MouseReleaseHandler(lvContent content) {
		super();
		this.content = content;
	}

	@Override
	public final void handle(MouseEvent me) {
		this.content.currentState.mouseReleased(me, null);
	}
}
