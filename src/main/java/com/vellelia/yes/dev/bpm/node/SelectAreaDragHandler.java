/*
 * Handles mouse drags on the design surface, stretching the selection rectangle between the stored
 * press point and the pointer. When a tool is active it also updates the preview begun by
 * MousePressHandler: the line end for connection tools, or the bounds of the new node preview for
 * other types.
 */
package com.vellelia.yes.dev.bpm.node;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class SelectAreaDragHandler implements EventHandler<MouseEvent> {
	private DesignProcessDefinition definition;
	
	SelectAreaDragHandler(DesignProcessDefinition definition) {
		this.definition = definition;
	}

	@Override
	public final void handle(MouseEvent ev) {
		double currentX = ev.getX();
		double currentY = ev.getY();
		// The rectangle is normalized so dragging left or up works: press (100,100) and pointer
		// (60,130) give x=60, y=100, width 40, height 30.
		double x = Math.min(this.definition.pressX, currentX);
		double y = Math.min(this.definition.pressY, currentY);
		double w = Math.abs(this.definition.pressX - currentX);
		double h = Math.abs(this.definition.pressY - currentY);
		this.definition.selectArea.setX(x);
		this.definition.selectArea.setY(y);
		this.definition.selectArea.setWidth(w);
		this.definition.selectArea.setHeight(h);
		if (this.definition.nodeType != null && !this.definition.nodeType.isEmpty()) {
			if ( this.definition.nodeType.equals("SequenceFlow") 
					|| this.definition.nodeType.equals("Association")
					|| this.definition.nodeType.equals("ExceptionFlow")) {
				// A line becomes pending only once a drag follows a press on a valid start node;
				// MousePressHandler then ends or drops it on the next press.
				if (this.definition.newLineStartNode != null) {
					this.definition.newLinePath.setEndX(ev.getX());
					this.definition.newLinePath.setEndY(ev.getY());
					this.definition.hasNewLine = true;
				}
			} else {
				// The preview's top-left corner takes the smaller of each coordinate, matching the
				// selection rectangle, so the preview covers the same area as the dragged box.
				if (currentX < this.definition.pressX) {
					if (currentY < this.definition.pressY) {
						this.definition.newNodePath.relocate(currentX,currentY);
					} else {
						this.definition.newNodePath.relocate(currentX,this.definition.pressY);
					}
				} else {
					if (currentY < this.definition.pressY) {
						this.definition.newNodePath.relocate(this.definition.pressX,currentY);
					} else {
						this.definition.newNodePath.relocate(this.definition.pressX,this.definition.pressY);
					}
				}
				this.definition.newNodePath.setWidth(Math.abs(ev.getX()-this.definition.pressX));
				this.definition.newNodePath.setHeight(Math.abs(ev.getY()-this.definition.pressY));
			}
		}
	}
}
