/*
 * Opens the new-relation-object dialog when the secondary button is pressed in the scroll pane
 * beyond the canvas's right or bottom edge.
 */
package com.vellelia.yes.dev.relation;

import javafx.event.EventHandler;
import javafx.geometry.Point2D;
import javafx.scene.input.MouseEvent;

final class MousePressOutsideHandler implements EventHandler<MouseEvent> {
	private RelationPathDesignAspect aspect;
	
	MousePressOutsideHandler(RelationPathDesignAspect aspect) {
		this.aspect = aspect;
	}

	@Override
	public final void handle(final MouseEvent event) {
		final MouseEvent me = event;		
		MousePressOutsideHandler self = this;
		
		double cWidth = aspect.canvas.getWidth();
		double cHeight = self.aspect.canvas.getHeight();
		
		double pX = me.getX();
		double pY = me.getY();
		
		if (!(pX <= cWidth && pY <= cHeight)) {
			// The dialog is given both the scene position and the raw event position, the latter
			// used unconverted.
			Point2D point2D = self.aspect.localToScene(pX, pY);
			if (me.isSecondaryButtonDown()) {
				self.aspect.canvas.newRelationObjectDialog(point2D.getX(), point2D.getY(), pX, pY);
			}
		}
	}
}
