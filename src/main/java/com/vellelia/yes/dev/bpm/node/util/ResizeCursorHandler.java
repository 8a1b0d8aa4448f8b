/*
 * Sets a resize cursor on a handle as the mouse moves over it, chosen from the handle's direction,
 * then consumes the move event.
 */
package com.vellelia.yes.dev.bpm.node.util;

import javafx.event.EventHandler;
import javafx.scene.Cursor;
import javafx.scene.input.MouseEvent;

final class ResizeCursorHandler implements EventHandler<MouseEvent> {
	private BorderRect borderRect;
	
	ResizeCursorHandler(BorderRect borderRect) {
		this.borderRect = borderRect;
	}

	@Override
	public final void handle(MouseEvent paramAnonymousEvent) {
		switch (this.borderRect.direction) {
		// Side handles get horizontal or vertical arrows and line ends reuse the vertical arrow.
		// The diagonals pair leftTop with rightBottom and leftBottom with rightTop, and any
		// unlisted direction leaves the cursor unchanged.
		case left:
		case right:
			this.borderRect.setCursor(Cursor.E_RESIZE);
			break;
		case bottom:
		case top:
			this.borderRect.setCursor(Cursor.S_RESIZE);
			break;
		case end:
		case begin:
			this.borderRect.setCursor(Cursor.S_RESIZE);
			break;
		case leftTop:
		case rightBottom:
			this.borderRect.setCursor(Cursor.NW_RESIZE);
			break;
		case leftBottom:
		case rightTop:
			this.borderRect.setCursor(Cursor.SW_RESIZE);
			break;
		default:
			break;
		}
		paramAnonymousEvent.consume();
	}
}
