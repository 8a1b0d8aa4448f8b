/*
 * Mouse-release filter for lviContent that passes every release, whatever the button, on to the
 * content's current design state.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.listview.impl.content;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class MouseReleasedHandler implements EventHandler<MouseEvent> {
	private lviContent content = null;
	
	MouseReleasedHandler(lviContent content) {
		this.content = content;
	}

    @Override
    public final void handle(final MouseEvent event) {
    	content.currentState.mouseReleased(event, null);
    }
}
