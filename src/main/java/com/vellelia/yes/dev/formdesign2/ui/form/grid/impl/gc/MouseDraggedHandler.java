/*
 * Mouse-dragged filter that forwards each event to the content's delegate, passing null as the
 * second argument.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.gc;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class MouseDraggedHandler implements EventHandler<MouseEvent> {

	private DesignGridContent2 content;

	MouseDraggedHandler(DesignGridContent2 content) {
		this.content = content;
	}

    @Override
	public final void handle(MouseEvent ev) {
		this.content.delegate.mouseDragged(ev, null);
    }
}
