package com.vellelia.yes.dev.formdesign2.ui.form.wizardlist.impl;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

/**
 * 下拉按钮点击处理器 显示菜单
 *
 */
final class DropButtonClickHandler implements EventHandler<MouseEvent> {
	
	private impl_WizardListHeader header = null;
	
	// 构造函数
	DropButtonClickHandler(impl_WizardListHeader header) {
		this.header = header;
	}
	
	// 处理方法
	@Override
	public final void handle(MouseEvent event) {
		// The menu opens at the press point in screen coordinates, with the drop button as its
		// owner.
		header.menu.show(header.dropBtn, event.getScreenX(), event.getScreenY());
	}
}
