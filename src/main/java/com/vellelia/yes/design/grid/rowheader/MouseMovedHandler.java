/*
 * Updates the row header's cursor on each mouse move from the pointer position within the header.
 */
package com.vellelia.yes.design.grid.rowheader;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class MouseMovedHandler implements EventHandler<MouseEvent> {
	private InDesignGridRowHeader rowHeader;

	MouseMovedHandler(InDesignGridRowHeader rowHeader) {
		this.rowHeader = rowHeader;
	}

	@Override
	public final void handle(MouseEvent event) {
		final MouseEvent mouseEvent = event;
		// 处理一下鼠标在行头中的样式
		int pixelX = (int) mouseEvent.getX();
		int pixelY = (int) mouseEvent.getY();
		this.rowHeader.handleCursor(pixelX, pixelY);
	}
}
