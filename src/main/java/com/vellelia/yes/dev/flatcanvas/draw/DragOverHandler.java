/*
 * Runs for each drag-over on the canvas. It parses the dragboard text, sets process.currentState
 * from it via getComponentState and, except when creating a new node, looks up detectedNode by the
 * key. It then accepts copy or move and updates the live preview: either the move outline follows
 * the pointer with alignment lines checked, or the resize or endpoint path is redrawn.
 * DragDropHandler later reads the state and node left here.
 */
package com.vellelia.yes.dev.flatcanvas.draw;

import javafx.event.EventHandler;
import javafx.scene.input.DragEvent;
import javafx.scene.input.TransferMode;

/**
 * 拖动经过事件处理器
 */
final class DragOverHandler implements EventHandler<DragEvent> {
	private FCDesignProcess process;
	
	DragOverHandler(FCDesignProcess process) {
		this.process = process;
	}
	
	@Override
	public final void handle(final DragEvent dragEvent) {
		// The dragboard string is "key#state#extra"; only the key is required, and a missing state
		// falls back to "Moved" with extra left null. A drag without a string is not handled.
		if (!dragEvent.getDragboard().hasString()) {
			return;
		}
		final String[] p = dragEvent.getDragboard().getString().split("#"); // 获取传递参数
		String controlKey = p[0];
		String state = "Moved";
		String re = null;
		if (p.length > 1) {
			state = p[1];
		}
		if (p.length > 2) {
			re = p[2];
		}

		process.currentState = process.getComponentState(state, re); // 获取当前的组件状态
		if (process.currentState != 2) { // 状态2为拖入新建，此时没有已存在的控件
			process.detectedNode = process.getNodeByKey(controlKey);
		}

		if (dragEvent.getGestureSource() != null && dragEvent.getDragboard().hasString()) {
			dragEvent.acceptTransferModes(TransferMode.COPY_OR_MOVE);
			if (process.currentState == 1) { // 移动控件
				// The preview position is the node's stored position plus the pointer's travel
				// since the press; e.g. node x 100, pointer 180, pressX 30 gives 250.
				final double newX = process.detectedNode.getX() + dragEvent.getX() - process.pressX;
				final double newY = process.detectedNode.getY() + dragEvent.getY() - process.pressY;
				process.moveNodePath.relocate(newX, newY);
				process.moveNodePath.setWidth(process.detectedNode.getWidth());
				process.moveNodePath.setHeight(process.detectedNode.getHeight());
				// 检测元素是否对齐并显示对齐线
				process.showAlignLine(newX, newY, process.detectedNode.getWidth(), process.detectedNode.getHeight());
			} else if (process.currentState >= 3 && process.currentState <= 12) { // 调整大小(3-10)或移动连线端点(11、12)
				// Endpoint moves (11, 12) always redraw the path; resizes (3 to 10) only do so
				// when the node allows resizing.
				if (process.currentState > 10) {
					process.resizePath(dragEvent.getX(), dragEvent.getY());
				} else if (process.detectedNode.isResize()) {
					process.resizePath(dragEvent.getX(), dragEvent.getY());
				}
			}
		}
	}
}
