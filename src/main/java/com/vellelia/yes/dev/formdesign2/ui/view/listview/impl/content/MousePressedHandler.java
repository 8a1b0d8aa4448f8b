/*
 * Mouse-press filter for lviContent that first takes keyboard focus for the content, then hands
 * the press to its current design state.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.listview.impl.content;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class MousePressedHandler implements EventHandler<MouseEvent> {
	private lviContent content = null;
	
	MousePressedHandler(lviContent content) {
		this.content = content;
	}

    @Override
    public final void handle(final MouseEvent event) {
    	content.requestFocus();
    	content.currentState.mousePressed(event, null);
    }
}
