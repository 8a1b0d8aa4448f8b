/*
 * Finishes a drag on the design canvas by turning the drop into one listener call chosen by
 * process.currentState: state 1 repositions the detected node, states 3 to 10 resize it, states 11
 * and 12 reattach a transition end to the node under the drop point, and state 2 creates a new
 * node there. DragOverHandler sets currentState and detectedNode during the drag, so the drop
 * relies on that state. After a handled branch the listener is told the selection changed and the
 * event is consumed.
 */
package com.vellelia.yes.dev.flatcanvas.draw;

import com.vellelia.yes.dev.bpm.node.base.DesignBaseNode;

import javafx.event.EventHandler;
import javafx.scene.input.DragEvent;

/**
 * 释放事件处理器
 */
final class DragDropHandler implements EventHandler<DragEvent> {
	private FCDesignProcess process;

	DragDropHandler(FCDesignProcess process) {
		this.process = process;
	}

	@Override
	public final void handle(final DragEvent dragEvent) {
		System.out.println(process.key + "_OnDragDropped");
		if (process.currentState == 1) { // 移动控件
			double newX = dragEvent.getX() - process.pressX;
			double newY = dragEvent.getY() - process.pressY;

			// 将Y轴、X轴的移动点进行对齐
			if (process.getChildren().contains(process.vAlign)) {
				// While the vertical alignment line is on the canvas, the x offset is recomputed
				// so the node's centre lands on it; e.g. line at 200, node x 50, width 40 gives
				// 200 - 50 - 20 = 130.
				newX = process.vAlign.getStartX() - process.detectedNode.getX() - process.detectedNode.getWidth() / 2;
			}
			if (process.getChildren().contains(process.hAlign)) {
				newY = process.hAlign.getStartY() - process.detectedNode.getY() - process.detectedNode.getHeight() / 2;
			}

			process.listener.fireNodeRePosition(process, process.detectedNode, newX, newY); // 重新定位控件
		} else if (process.currentState >= 3 && process.currentState <= 10) { // 调整大小
			if (process.detectedNode.isResize()) // 可以调整大小的控件向外发消息，调整大小
				process.listener.fireNodeResize(process, process.detectedNode, dragEvent.getX(), dragEvent.getY(), process.currentState);
		} else if (process.currentState == 11 || process.currentState == 12) { // 移动连线的起点(11)或终点(12)
			final DesignBaseNode node = process.pointInNode(dragEvent.getX(), dragEvent.getY());
			if (node != null) {
				final String nodeType = node.getMetaObject().getTagName();
				// A transition's start cannot be moved onto an End node, nor its end onto a Begin
				// node; such drops return early, skipping the selection event and consume.
				if ((process.currentState == 11 && nodeType.equals("End")) || ((process.currentState == 12 && nodeType
						.equals("Begin")))) {
					return;
				}
				process.listener.fireTransitionChangePointTo(process, process.detectedNode, node, process.currentState);
			}
		} else {
			if (process.currentState == 2) { // 拖入新建
				process.nodeType = process.listener.selectedNodeType();
 
				// 在释放鼠标的点创建新节点
				process.listener.fireNodeNew(process, null, null, process.nodeType,
						dragEvent.getX(), dragEvent.getY(), dragEvent.getX(),
						dragEvent.getY());
				process.listener.releaseFocus();
				// Resetting to -1 takes the process out of state 2, the state in which
				// DragExitHandler also creates a node.
				process.currentState = -1;
			}
		}
		process.listener.fireSelectionChanged();
		dragEvent.consume(); // 消费该事件
	}
}
