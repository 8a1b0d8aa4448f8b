/*
 * Mouse handler that consumes every event it receives, so the event stops at the node it is
 * registered on.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.wizardlist.impl;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

/**
 * 消费鼠标事件
 *
 */
final class ConsumeMouseHandler implements EventHandler<MouseEvent> {
	
	private impl_WizardListHeader header = null;
	
	// 构造函数
	ConsumeMouseHandler(impl_WizardListHeader header) {
		this.header = header;
	}
	
	// 处理方法 
	@Override
	public final void handle(MouseEvent event) {
		event.consume(); // 消费
	}
}
