/*
 * Passes canvas presses to the delegate with no target object, and on a secondary-button press
 * asks the canvas to open the new-object dialog.
 */
package com.vellelia.yes.dev.relation.pane;

import javafx.event.EventHandler;
import javafx.geometry.Point2D;
import javafx.scene.input.MouseEvent;

final class CanvasMousePressedHandler implements EventHandler<MouseEvent> {
	private RelationPathDesignCanvas canvas;

	CanvasMousePressedHandler(RelationPathDesignCanvas canvas) {
		this.canvas = canvas;
	}

	@Override
	public final void handle(MouseEvent me) {
		int x = (int) me.getX();
		int y = (int) me.getY();

		// 传递事件
		this.canvas.delegate.mousePressed(me, x, y, null);

		// 记住鼠标点击事件的当前点, 转换为场景坐标, dialog显示使用
		Point2D scenePoint = this.canvas.localToScene(x, y);

		// The dialog gets scene coordinates for its own placement and the local int coordinates
		// for the object it creates.
		if (me.isSecondaryButtonDown()) {
			// 右键
			this.canvas.newRelationObjectDialog(scenePoint.getX(), scenePoint.getY(), x, y);
		}
	}
}
