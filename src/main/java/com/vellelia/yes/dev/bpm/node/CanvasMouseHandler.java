/*
 * Finishes canvas mouse gestures on the shared DesignProcessDefinition, whose fields (selectArea,
 * currentState, nodeType, press point, pending line) are set earlier in the gesture. It first
 * resolves a pending box selection. Then, when currentState is 2, it either creates a node
 * spanning the press and current points, or starts or completes a line between two nodes. Finally
 * it reports the event and the node under the pointer to the listener.
 */
package com.vellelia.yes.dev.bpm.node;

import com.vellelia.yes.dev.bpm.node.base.DesignBaseNode;
import com.vellelia.yes.dev.bpm.node.base.DesignTransition;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

/**
 * 流程画布的鼠标事件处理：框选节点、完成新建节点或连线
 */
final class CanvasMouseHandler implements EventHandler<MouseEvent> {

	private DesignProcessDefinition processDefinition;

	CanvasMouseHandler(DesignProcessDefinition nodeUI) {
		this.processDefinition = nodeUI;
	}

	@Override
	public final void handle(MouseEvent event) {
		MouseEvent mouseEvent = event;
		boolean hasNodeSelected = false;

		// The selection rectangle being on the canvas marks a box selection in progress. A node is
		// picked when its top-left corner (getX, getY) lies inside the rectangle, and transitions
		// are never picked.
		if (this.processDefinition.getChildren().contains(this.processDefinition.selectArea)) {
			this.processDefinition.borderRects.clear();
			for (DesignBaseNode node : this.processDefinition.childNodes) {
				if (this.processDefinition.selectArea.contains(node.getX(), node.getY())) {
					if (!(node instanceof DesignTransition)) {
						this.processDefinition.selectComponent(node, true);
						hasNodeSelected = true;
					}
				}
			}
			this.processDefinition.getChildren().remove(this.processDefinition.selectArea);
			if (hasNodeSelected) {
				// Layout runs only when something was picked, so an empty box just removes the
				// rectangle.
				this.processDefinition.layouts();
			}
		}

		DesignBaseNode pointInNode = this.processDefinition.pointInNode(mouseEvent.getX(), mouseEvent.getY());

		// 2: 新建节点状态
		if (this.processDefinition.currentState == 2) {
			// The three connection types are drawn as lines; any other type becomes a node whose
			// corners are the press point and the current pointer point.
			if (!this.processDefinition.nodeType.equals("SequenceFlow") && !this.processDefinition.nodeType.equals("Association") && !this.processDefinition.nodeType.equals("ExceptionFlow")) {
				this.processDefinition.listener.fireNodeNew(this.processDefinition, null, null, this.processDefinition.nodeType, this.processDefinition.pressX, this.processDefinition.pressY, mouseEvent.getX(),
						mouseEvent.getY());
			} else {
				// A pending line completes only when the pointer is away from its start node; the
				// line is then cleared whether or not a valid target lies under the pointer.
				if (this.processDefinition.hasNewLine && pointInNode != this.processDefinition.newLineStartNode) {
					if (pointInNode != null) {
						String nodeType = pointInNode.getMetaObject().getTagName();
						// Begin nodes and swimlines are refused as targets, yet the pending line
						// is still cleared below.
						if (!nodeType.equals("Begin") && !nodeType.equals("Swimline")) {
							this.processDefinition.listener.fireNodeNew(this.processDefinition, this.processDefinition.newLineStartNode, pointInNode, this.processDefinition.nodeType, this.processDefinition.newLinePath.getStartX(),
									this.processDefinition.newLinePath.getStartY(), mouseEvent.getX(), mouseEvent.getY());
						}
					}
					this.processDefinition.hasNewLine = false;
					this.processDefinition.newLineStartNode = null;

					this.processDefinition.getChildren().remove(this.processDefinition.newLinePath);
					this.processDefinition.listener.fireSelectionChanged();
				} else {
					// With no pending line, or with the pointer back over the start node, a
					// recorded start node arms hasNewLine so a later event can finish the line.
					if (this.processDefinition.newLineStartNode != null) {
						this.processDefinition.hasNewLine = true;
					}
				}
			}
			this.processDefinition.listener.releaseFocus();
			this.processDefinition.newNodePath.setWidth(0);
			this.processDefinition.newNodePath.setHeight(0);

			// Resetting to -1 ends creation mode after any outcome, including a refused or
			// unfinished line.
			this.processDefinition.currentState = -1;
		}

		// Runs for every event, with pointInNode null when nothing lies under the pointer.
		this.processDefinition.listener.fireRightClick(pointInNode, mouseEvent);
	}
}
