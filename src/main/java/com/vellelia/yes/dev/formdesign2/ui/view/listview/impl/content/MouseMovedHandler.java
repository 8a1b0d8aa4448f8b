/*
 * Mouse-move filter for lviContent that truncates the pointer's local coordinates to whole pixels
 * and lets the content pick the cursor shown over column edges.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.listview.impl.content;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class MouseMovedHandler implements EventHandler<MouseEvent> {
	private lviContent content = null;
	
	MouseMovedHandler(lviContent content) {
		this.content = content;
	}

    @Override
    public final void handle(final MouseEvent event) {
    	final int x = (int)event.getX();
    	final int y = (int)event.getY();
    	content.handleCursor(x, y);
    }
}
