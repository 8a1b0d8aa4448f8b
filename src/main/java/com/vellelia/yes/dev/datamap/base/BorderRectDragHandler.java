/*
 * Handles drags on a selection handle. It adds the canvas's dashed preview once per gesture, on
 * the first drag event, then stores the pointer in parent coordinates and has BorderRect recompute
 * the preview.
 */
package com.vellelia.yes.dev.datamap.base;

import javafx.event.EventHandler;
import javafx.geometry.Point2D;
import javafx.scene.input.MouseEvent;

/**
 * 
 * BorderRectDragHandler.java
 * 
 */
final class BorderRectDragHandler implements EventHandler<MouseEvent> {
	private BorderRect rect;

	BorderRectDragHandler(BorderRect rect) {
		this.rect = rect;
	}

	@Override
	public final void handle(MouseEvent event) {
		MouseEvent e = event;
		// 加入拖拽的矩形
		if (!rect.dragged) {
			rect.dragged = true;
			this.rect.canvas.addDashedRect();
		}
		// 调准坐标
		Point2D p = this.rect.borderRect.localToParent(e.getX(), e.getY());
		this.rect.endX = p.getX();
		this.rect.endY = p.getY();

		this.rect.dragOver(this.rect.startX, this.rect.startY, this.rect.endX, this.rect.endY);
	}
}
