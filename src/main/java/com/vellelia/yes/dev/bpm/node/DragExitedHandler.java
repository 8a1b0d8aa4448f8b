/*
 * Cleans up when a drag leaves the canvas. In node-creation state 2 it first creates the node at
 * the exit point, passing pointInStartNode and pointInEndNode, and returns to state -1. In every
 * state it then removes the temporary move, resize, reposition and alignment overlays.
 */
package com.vellelia.yes.dev.bpm.node;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.input.DragEvent;

/**
 * 流程画布的拖拽离开事件处理
 */
final class DragExitedHandler implements EventHandler<DragEvent> {

	private DesignProcessDefinition processDefinition;

	DragExitedHandler(DesignProcessDefinition nodeUI) {
		this.processDefinition = nodeUI;
	}

	@Override
	public final void handle(DragEvent event) {
		DragEvent dragEvent = event;
		System.out.println(this.processDefinition.key + "_OnDragExited");
		// 消息处理
		if (this.processDefinition.currentState != 1 && this.processDefinition.currentState == 2) {
			// 创建节点的控制
			this.processDefinition.listener.fireNodeNew(this.processDefinition, this.processDefinition.pointInStartNode, this.processDefinition.pointInEndNode, this.processDefinition.nodeType, dragEvent.getX(),
					dragEvent.getY(), dragEvent.getX(), dragEvent.getY());
			this.processDefinition.listener.releaseFocus();
			this.processDefinition.currentState = -1;
		}
		// 清除用于处理的临时看板
		this.processDefinition.getChildren().remove(this.processDefinition.moveNodePath);
		// Removing an overlay that is not on the canvas leaves the list unchanged, so each removal
		// can run unconditionally.
		this.processDefinition.getChildren().remove(this.processDefinition.resizeNodePath);
		this.processDefinition.getChildren().remove(this.processDefinition.rePositionLinePath);
		this.processDefinition.getChildren().remove(this.processDefinition.hAlign);
		this.processDefinition.getChildren().remove(this.processDefinition.vAlign);
	}
}
