/*
 * Forwards each action event to confirmHandler on the NewComponentDialog2 given at construction;
 * the event object itself is neither read nor consumed.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.tool;

import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;

/**
 * 新建面板组件对话框的确认按钮事件处理器
 * 
 */
final class ConfirmActionHandler implements EventHandler<ActionEvent> {

	/**
	 * 用于新建面板组件的对话框
	 */
	private NewComponentDialog2 dialog = null;
	
	/**
	 * 新建面板组件对话框的确认按钮事件处理器
	 * @param dialog 用于新建面板组件的对话框
	 */
	ConfirmActionHandler(NewComponentDialog2 dialog){
		this.dialog = dialog;
	}
	
	/*
	 * 确认操作的联动事件
	 */
	@Override
	public final void handle(ActionEvent event) {
		dialog.confirmHandler();
	}
}
