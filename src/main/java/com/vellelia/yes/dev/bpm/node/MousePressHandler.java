/*
 * Handles a mouse press on the process design surface, driving a small state machine kept in
 * shared fields of the definition. A press first finishes or discards any pending line; otherwise
 * an empty spot clears the selection and starts a selection rectangle, and when the listener
 * reports a chosen tool a line preview or node preview is started at the press point.
 * SelectAreaDragHandler and MouseDragLineHandler then update these previews during the drag.
 */
package com.vellelia.yes.dev.bpm.node;

import com.vellelia.yes.dev.bpm.node.base.DesignBaseNode;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class MousePressHandler implements EventHandler<MouseEvent> {
	private DesignProcessDefinition definition;
	
	MousePressHandler(DesignProcessDefinition definition) {
		this.definition = definition;
	}

	@Override
	public final void handle(MouseEvent me) {
		// The press point is stored for the drag handlers, which size the selection rectangle and
		// node preview from it.
		this.definition.pressX = me.getX();
		this.definition.pressY = me.getY();
		this.definition.requestFocus();
		DesignBaseNode selectedNode = this.definition.pointInNode(me.getX(), me.getY());
        // Pressing on the start node itself does not end the pending line; control falls through
        // to normal handling.
        if ( this.definition.hasNewLine && selectedNode != this.definition.newLineStartNode) {
        	if (selectedNode != null) {
				String tag = selectedNode.getMetaObject().getTagName();
				// Lines cannot end at a Begin or Swimline node; in that case the pending line is
				// removed.
				if (!tag.equals("Begin") && !tag.equals("Swimline")) {
					// The listener creates the connection from the recorded start point to the
					// press point.
					this.definition.listener.fireNodeNew(this.definition, this.definition.newLineStartNode, selectedNode, this.definition.nodeType, this.definition.newLinePath.getStartX(), this.definition.newLinePath.getStartY(), me.getX(),me.getY());
				} else {
					this.definition.getChildren().remove(this.definition.newLinePath);
				}
        	} else {
				this.definition.getChildren().remove(this.definition.newLinePath);
        	}
            // In every case the pending state is reset and the press ends here, so one press never
            // both ends a line and starts a new action.
            this.definition.hasNewLine = false;
            this.definition.newLineStartNode = null;
            return;
        }
        if (selectedNode == null) {
            // Pressing on empty space clears the selection, lays out again, then selects the
            // process definition itself.
            this.definition.model.getNodes().clear();
            this.definition.layouts();
            this.definition.model.getNodes().add(this.definition);
            // The rectangle starts with zero size at the press point and is added only once.
            if (!this.definition.getChildren().contains(this.definition.selectArea)) {
                this.definition.selectArea.setX(this.definition.pressX);
                this.definition.selectArea.setY(this.definition.pressY);
                this.definition.selectArea.setWidth(0);
                this.definition.selectArea.setHeight(0);
                this.definition.getChildren().add(this.definition.selectArea);
            }
        } 
        // The tool is read on every press, so a tool chosen since the last press takes effect now.
        this.definition.nodeType = this.definition.listener.selectedNodeType();
        if (this.definition.nodeType != null && !this.definition.nodeType.isEmpty()) {
        	// State 2 marks that this press began placing an element.
        	this.definition.currentState = 2;
            if (this.definition.nodeType.equals("SequenceFlow")
            		|| this.definition.nodeType.equals("Association")
            		|| this.definition.nodeType.equals("ExceptionFlow") ) {
            	if (selectedNode != null) {
    				String tag = selectedNode.getMetaObject().getTagName();
    				// Lines cannot start at End or Swimline nodes; such a press starts no preview.
    				if (!tag.equals("End") && !tag.equals("Swimline")) {
                		this.definition.newLineStartNode = selectedNode;
                		// The line starts at the middle of the node's right edge: a node at
                		// (100,50) sized 80x40 gives (180,70).
                		this.definition.newLinePath.setStartX(selectedNode.getX()+selectedNode.getWidth());
                		this.definition.newLinePath.setStartY(selectedNode.getY()+selectedNode.getHeight()/2);
                		this.definition.newLinePath.setEndX(me.getX());
                		this.definition.newLinePath.setEndY(me.getY());
                		this.definition.getChildren().add(this.definition.newLinePath);
    				}
            	}
            } else {
                // Any other tool type shows the node preview with its top-left corner at the press
                // point.
                this.definition.newNodePath.relocate(me.getX(),me.getY());
                this.definition.getChildren().add(this.definition.newNodePath);
            }
            this.definition.listener.fireSelectionChanged();
        } 
        // When this press set state 2, the tool branch has already notified, so this avoids a
        // second notification.
        if (this.definition.currentState != 2)
            this.definition.listener.fireSelectionChanged();
	}
}
