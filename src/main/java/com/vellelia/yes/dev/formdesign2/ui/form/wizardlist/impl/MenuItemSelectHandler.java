/*
 * Handles a click on a header menu item by showing the page whose index is stored in the item's
 * user data. It then puts that page's component, or the wizard list itself if the page is empty,
 * into the designer selection.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.wizardlist.impl;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.MenuItem;

/**
 * ContextMenu的MenuItem选择处理器
 *
 */
final class MenuItemSelectHandler implements EventHandler<ActionEvent> {
	
	private impl_WizardListHeader header = null;
	
	// 构造函数
	MenuItemSelectHandler(impl_WizardListHeader header) {
		this.header = header;
	}
	
	// 处理方法
	@Override
	public final void handle(ActionEvent event) {
		MenuItem src = (MenuItem) event.getSource();
		// UserData中存放的是序号
		Integer index = (Integer) src.getUserData();
		header.wizardList.setSelectedIndex(index);
		header.wizardList.selectComponentAt(index);
	}
}
