/*
 * Mouse-released filter that forwards each event to the content's delegate, passing null as the
 * second argument.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.gc;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class MouseReleasedHandler implements EventHandler<MouseEvent> {

	private DesignGridContent2 content;

	MouseReleasedHandler(DesignGridContent2 content) {
		this.content = content;
	}

    @Override
	public final void handle(MouseEvent ev) {
		this.content.delegate.mouseReleased(ev, null);
    }
}
