/*
 * Declares the four mouse callbacks that a relation-pane state implements. Each callback receives
 * the JavaFX event, integer x and y coordinates, and the relation object the event is attributed
 * to.
 */
package com.vellelia.yes.dev.relation.pane.state;

import com.vellelia.yes.dev.relation.pane.AbstractRelationObject;

import javafx.scene.input.MouseEvent;

public interface IRelationState {
	
	public void mouseMoved(final MouseEvent event, final int mx, final int my, final AbstractRelationObject source);

	public void mousePressed(final MouseEvent event, final int mx, final int my, final AbstractRelationObject source);
	
	public void mouseDragged(final MouseEvent event, final int mx, final int my, final AbstractRelationObject source);

	public void mouseReleased(final MouseEvent event, final int mx, final int my, final AbstractRelationObject source);
}
