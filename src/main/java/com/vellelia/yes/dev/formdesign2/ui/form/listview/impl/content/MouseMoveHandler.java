/*
 * Rounds each mouse-move position down to whole pixels and passes it to the content region, which
 * switches the cursor over column edges.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.listview.impl.content;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class MouseMoveHandler implements EventHandler<MouseEvent> {
	private lvContent content;

	MouseMoveHandler(lvContent content) {
		super();
		this.content = content;
	}

	@Override
	public final void handle(MouseEvent me) {
		int x = (int) me.getX();
		int y = (int) me.getY();

		this.content.handleCursor(x, y);
	}
}
