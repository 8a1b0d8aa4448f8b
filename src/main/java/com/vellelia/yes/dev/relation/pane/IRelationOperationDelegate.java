/*
 * Declares four mouse callbacks (moved, pressed, dragged, released), each taking the JavaFX mouse
 * event, integer x and y values, and an AbstractRelationObject.
 */
package com.vellelia.yes.dev.relation.pane;

import javafx.scene.input.MouseEvent;

public interface IRelationOperationDelegate {
	void mouseMoved(MouseEvent event, int x, int y, AbstractRelationObject relationObject);
	void mousePressed(MouseEvent event, int x, int y, AbstractRelationObject relationObject);
	void mouseDragged(MouseEvent event, int x, int y, AbstractRelationObject relationObject);
	void mouseReleased(MouseEvent event, int x, int y, AbstractRelationObject relationObject);
}
