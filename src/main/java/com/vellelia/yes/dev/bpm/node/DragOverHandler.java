/*
 * Tracks a drag over the canvas. It parses the dragboard text into a node key, a state word and an
 * optional message type, and stores the derived currentState and detectedNode on the shared
 * DesignProcessDefinition for the drop and exit handlers. It then accepts internal drags and
 * updates the move preview and alignment guides, or the resize outline.
 */
package com.vellelia.yes.dev.bpm.node;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.input.DragEvent;
import javafx.scene.input.TransferMode;

/**
 * 流程画布的拖拽经过事件处理
 */
final class DragOverHandler implements EventHandler<DragEvent> {

	private DesignProcessDefinition processDefinition;

	DragOverHandler(DesignProcessDefinition nodeUI) {
		this.processDefinition = nodeUI;
	}

	@Override
	public final void handle(DragEvent event) {
		DragEvent dragEvent = event;
		// 获取拖拽的原始标识
		String originalKey;
		// A drag without a string is not handled.
		if (!dragEvent.getDragboard().hasString()) {
			return;
		}
		String dragString = dragEvent.getDragboard().getString();
		// The format is key#state#type: "a" gives key a, state Moved and no type, and "a#b#c"
		// gives all three. Parts after the third are ignored.
		String[] valueArray = dragString.split("#");
		originalKey = valueArray[0];// 拖拽的信息转化为String
		String nodeState = "Moved";
		String messageType = null;
		if (valueArray.length > 1) {
			nodeState = valueArray[1];
		}
		if (valueArray.length > 2) {
			messageType = valueArray[2];
		}
		// 获取拖拽的过程状态
		this.processDefinition.currentState = this.processDefinition.getComponentState(nodeState, messageType);
		// 节点绘制状态的特殊处理
		if (this.processDefinition.currentState != 2) {
			// In state 2, detectedNode keeps its earlier value. Otherwise it is looked up by key
			// on every event and the later branches rely on that lookup finding a node.
			this.processDefinition.detectedNode = this.processDefinition.getNodeByKey(originalKey);
		}
		// 非内部拖拽不处理
		if (dragEvent.getGestureSource() == null || !dragEvent.getDragboard().hasString()) {
			// A drag from outside the application has no gesture source, so it returns without
			// accepting a transfer mode. currentState has already been updated by then.
			return;
		}
		// 内部拖拽，移动或创建节点
		dragEvent.acceptTransferModes(TransferMode.COPY_OR_MOVE);
		// 移动或重新定位边界
		if (this.processDefinition.currentState == 1) {
			// The preview sits at the node's position shifted by the pointer's travel since the
			// press: node x 100, press x 120 and pointer x 150 place it at 130.
			double x = this.processDefinition.detectedNode.getX() + dragEvent.getX() - this.processDefinition.pressX;
			double y = this.processDefinition.detectedNode.getY() + dragEvent.getY() - this.processDefinition.pressY;
			this.processDefinition.moveNodePath.relocate(x, y);
			this.processDefinition.moveNodePath.setWidth(this.processDefinition.detectedNode.getWidth());
			this.processDefinition.moveNodePath.setHeight(this.processDefinition.detectedNode.getHeight());
			this.processDefinition.showAlignLine(x, y, this.processDefinition.detectedNode.getWidth(), this.processDefinition.detectedNode.getHeight());
		} else if (this.processDefinition.currentState >= 3 && this.processDefinition.currentState <= 12) {
			// 所有边框缩放的时候的判断
			if (this.processDefinition.currentState > 10) {
				// 斜线调整大小操作和重新定义连线调整大小操作
				this.processDefinition.resizePath(dragEvent.getX(), dragEvent.getY());
			} else {
				// States 11 and 12 always redraw the outline, while 3 to 10 do so only for
				// resizable nodes.
				if (this.processDefinition.detectedNode.isResize()) {
					// 调整大小
					this.processDefinition.resizePath(dragEvent.getX(), dragEvent.getY());
				}
			}
		}
	}
}
