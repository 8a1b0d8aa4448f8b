/*
 * Forwards a mouse click to the canvas delegate when it lands in the scroll pane past the canvas's
 * right or bottom edge, so such clicks reach the canvas.
 */
package com.vellelia.yes.dev.relation;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class MouseClickOutsideHandler implements EventHandler<MouseEvent> {
	private RelationPathDesignAspect aspect;
	
	MouseClickOutsideHandler(RelationPathDesignAspect aspect) {
		this.aspect = aspect;
	}

	@Override
	public final void handle(final MouseEvent event) {
		final MouseEvent me = event;		
		MouseClickOutsideHandler self = this;
		
		double cWidth = aspect.canvas.getWidth();
		double cHeight = self.aspect.canvas.getHeight();
		
		double pX = me.getX();
		double pY = me.getY();
		
		// The event is in scroll-pane coordinates. With an 800×600 canvas, a click at (900, 100)
		// is forwarded and one at (400, 300) is not.
		if (!(pX <= cWidth && pY <= cHeight)) {
			self.aspect.canvas.getDelegate().mousePressed(me, (int)pX, (int)pY, null);
		}
	}
}
