/*
 * Cleans up when a drag leaves the canvas. In state 2 it still creates the new node at the exit
 * point, passing pointInStartNode and pointInEndNode, then resets the state to -1. In every state
 * it removes the move, resize and line preview shapes and both alignment lines from the children.
 */
package com.vellelia.yes.dev.flatcanvas.draw;

import javafx.event.EventHandler;
import javafx.scene.input.DragEvent;

/**
 * 移动控件过程中离开内部容器的事件处理器
 */
final class DragExitHandler implements EventHandler<DragEvent> {
	private FCDesignProcess process;

	DragExitHandler(FCDesignProcess process) {
		this.process = process;
	}

	@Override
	public final void handle(final DragEvent dragEvent) {
		System.out.println(process.key + "_OnDragExited");
		 
		if (process.currentState == 1) {
			
		} else if (process.currentState == 2) { // 拖入新建
			// 在当前鼠标点创建新节点
			process.listener.fireNodeNew(process, process.pointInStartNode,
					process.pointInEndNode, process.nodeType, dragEvent.getX(),
					dragEvent.getY(), dragEvent.getX(), dragEvent.getY());
			process.listener.releaseFocus();
			process.currentState = -1;
		}

		// Removing a shape that was never added just leaves the child list unchanged, so no check
		// is needed first.
		process.getChildren().remove(process.moveNodePath); // 移动控件路径清除
		process.getChildren().remove(process.resizeNodePath); // 调节控件路径清除
		process.getChildren().remove(process.rePositionLinePath); // 移动线路径清除

		process.getChildren().remove(process.hAlign); // 删除水平对齐线
		process.getChildren().remove(process.vAlign); // 删除垂直对齐线
	}
}
