/*
 * Forwards mouse drags to the content region's current design state, but only while the primary
 * button is held, so secondary-button drags are ignored.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.listview.impl.content;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class MouseDragHandler implements EventHandler<MouseEvent> {
	private lvContent content;

	MouseDragHandler(lvContent content) {
		super();
		this.content = content;
	}

	@Override
	public final void handle(MouseEvent me) {
		if (me.isPrimaryButtonDown()) {
			this.content.currentState.mouseDragged(me, null);
		}
	}
}
