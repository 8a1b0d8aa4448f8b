/*
 * Calls the header's newItem for each action event and ignores the event's details.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.wizardlist.impl;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

/**
 * 新增项处理器
 *
 */
final class NewItemHandler implements EventHandler<ActionEvent> {
	
	private impl_WizardListHeader header = null;
	
	// 构造函数
	NewItemHandler(impl_WizardListHeader header) {
		this.header = header;
	}
	
	// 处理方法
	@Override
	public final void handle(ActionEvent event) {
		header.newItem(); 
	}
}
