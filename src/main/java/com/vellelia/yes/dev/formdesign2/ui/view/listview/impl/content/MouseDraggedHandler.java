/*
 * Mouse-drag filter for lviContent that forwards drags to the content's current design state only
 * while the primary button is held, passing no extra data.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.listview.impl.content;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class MouseDraggedHandler implements EventHandler<MouseEvent> {
	private lviContent content = null;
	
	MouseDraggedHandler(lviContent content) {
		this.content = content;
	}

    @Override
    public final void handle(final MouseEvent event) {
    	if (event.isPrimaryButtonDown()) {
    		content.currentState.mouseDragged(event, null);
    	}
    }
}
