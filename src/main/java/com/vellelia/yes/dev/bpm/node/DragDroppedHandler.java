/*
 * Applies a drop on the process canvas by dispatching on currentState and detectedNode, which the
 * drag-over handler stores from the dragboard text. States 1, 3 to 10, 11 and 12, and 2 lead to a
 * reposition, a resize, a transition endpoint change and a node creation, each passed to the
 * listener. Afterwards the listener hears of a selection change and the event is consumed.
 */
package com.vellelia.yes.dev.bpm.node;

import com.vellelia.yes.dev.bpm.node.base.DesignBaseNode;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.input.DragEvent;

/**
 * 流程画布的拖拽放下事件处理
 */
final class DragDroppedHandler implements EventHandler<DragEvent> {

	private DesignProcessDefinition processDefinition;

	DragDroppedHandler(DesignProcessDefinition nodeUI) {
		this.processDefinition = nodeUI;
	}

	@Override
	public final void handle(DragEvent event) {
		DragEvent dragEvent = event;
		System.out.println(this.processDefinition.key + "_OnDragDropped");
		if (this.processDefinition.currentState == 1) {
			// 拖拽移动节点的操作
			double x = dragEvent.getX() - this.processDefinition.pressX;
			double y = dragEvent.getY() - this.processDefinition.pressY;
			// x and y are offsets from the press point. When the vertical guide is shown, x
			// becomes the offset that centres the node on it: a guide at 300, node x 200 and width
			// 80 give 300 - 200 - 40 = 60. The horizontal guide sets y the same way.
			if (this.processDefinition.getChildren().contains(this.processDefinition.vAlign)) {
				x = this.processDefinition.vAlign.getStartX() - this.processDefinition.detectedNode.getX() - this.processDefinition.detectedNode.getWidth() / 2;
			}
			if (this.processDefinition.getChildren().contains(this.processDefinition.hAlign)) {
				y = this.processDefinition.hAlign.getStartY() - this.processDefinition.detectedNode.getY() - this.processDefinition.detectedNode.getHeight() / 2;
			}
			this.processDefinition.listener.fireNodeRePosition(this.processDefinition, this.processDefinition.detectedNode, x, y);
		} else if (this.processDefinition.currentState >= 3 && this.processDefinition.currentState <= 10) {
			// 放开斜线调整大小操作
			if (this.processDefinition.detectedNode.isResize()) {
				// The state value, one of 3 to 10, is passed through unchanged so the listener can
				// tell the resize cases apart; non-resizable nodes are left alone.
				this.processDefinition.listener.fireNodeResize(this.processDefinition, this.processDefinition.detectedNode, dragEvent.getX(), dragEvent.getY(), this.processDefinition.currentState);
			}
		} else if (this.processDefinition.currentState == 11 || this.processDefinition.currentState == 12) {
			// 11、12: 重新指定连线的端点
			DesignBaseNode pointInNode = this.processDefinition.pointInNode(dragEvent.getX(), dragEvent.getY());
			if (pointInNode != null) {
				String nodeType = pointInNode.getMetaObject().getTagName();

				// State 11 refuses an End target and 12 a Begin target. These returns also skip
				// the selection notice and the consume below, while a drop on empty canvas still
				// reaches them.
				if (this.processDefinition.currentState == 11 && nodeType.equals("End")) {
					return;
				} else if (this.processDefinition.currentState == 12 && nodeType.equals("Begin")) {
					return;
				} else {
					this.processDefinition.listener.fireTransitionChangePointTo(this.processDefinition, this.processDefinition.detectedNode, pointInNode, this.processDefinition.currentState);
				}
			}

		} else if (this.processDefinition.currentState == 2) {
			// 创建节点的过程控制
			this.processDefinition.nodeType = this.processDefinition.listener.selectedNodeType();
			// Both corners given are the drop point, with the node type fetched fresh from the
			// listener.
			this.processDefinition.listener.fireNodeNew(this.processDefinition, null, null, this.processDefinition.nodeType, dragEvent.getX(), dragEvent.getY(), dragEvent.getX(), dragEvent.getY());
			this.processDefinition.listener.releaseFocus();
			// -1 clears creation mode so later drags are not treated as creations.
			this.processDefinition.currentState = -1;
		}
		this.processDefinition.listener.fireSelectionChanged();
		dragEvent.consume();
	}
}
