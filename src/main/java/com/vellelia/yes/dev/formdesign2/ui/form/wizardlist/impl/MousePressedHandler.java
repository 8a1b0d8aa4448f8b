/*
 * Passes each mouse-pressed event unchanged to the header's mousePressed, so the press logic stays
 * in the header.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.wizardlist.impl;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

/**
 * 鼠标按下的处理器
 *
 */
final class MousePressedHandler implements EventHandler<MouseEvent> {
	
	private impl_WizardListHeader header = null;
	
	// 构造函数
	MousePressedHandler(impl_WizardListHeader header) {
		this.header = header;
	}
	
	// 处理方法
	@Override
	public final void handle(MouseEvent event) {
		header.mousePressed(event);
	}
}
