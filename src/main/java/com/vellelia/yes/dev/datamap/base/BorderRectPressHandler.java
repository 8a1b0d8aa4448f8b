/*
 * Records where a press on the selection handle happens, converted to the handle's parent
 * coordinates, as the fixed start point that later drag events measure from.
 */
package com.vellelia.yes.dev.datamap.base;

import javafx.event.EventHandler;
import javafx.geometry.Point2D;
import javafx.scene.input.MouseEvent;

/**
 * 
 * BorderRectPressHandler.java
 * 
 */
final class BorderRectPressHandler implements EventHandler<MouseEvent> {
	private BorderRect rect;

	BorderRectPressHandler(BorderRect rect) {
		this.rect = rect;
	}

	@Override
	public final void handle(MouseEvent event) {
		MouseEvent e = event;
		Point2D p = this.rect.borderRect.localToParent(e.getX(), e.getY());
		this.rect.startX = p.getX();
		this.rect.startY = p.getY();
	}
}
