/*
 * Passes each mouse-dragged event unchanged to the header's mouseDragged, so the drag logic stays
 * in the header.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.wizardlist.impl;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

/**
 * 鼠标拖动处理器
 *
 */
final class MouseDraggedHandler implements EventHandler<MouseEvent> {
	
	private impl_WizardListHeader header = null;
	
	// 构造函数
	MouseDraggedHandler(impl_WizardListHeader header) {
		this.header = header;
	}
	
	// 处理方法
	@Override
	public final void handle(MouseEvent event) {
		header.mouseDragged(event);
	}
}
