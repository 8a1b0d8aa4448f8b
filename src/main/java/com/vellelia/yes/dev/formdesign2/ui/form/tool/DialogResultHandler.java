/*
 * Handles a DialogEvent from the NewBlockDialog it was built with by reading that dialog's result
 * ButtonType and comparing its button data with OK_DONE.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.tool;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.control.ButtonBar.ButtonData;
import javafx.scene.control.ButtonType;
import javafx.scene.control.DialogEvent;

/**
 * 选择数据块对话框的结果处理器
 * 
 */
final class DialogResultHandler implements EventHandler<DialogEvent> {
	private NewBlockDialog dialog = null;
	
	/**
	 * 选择数据块对话框的结果处理器
	 * @param dialog 选择数据块对话框
	 */
	DialogResultHandler(NewBlockDialog dialog){
		this.dialog = dialog;
	}
	
	@Override
	public final void handle(DialogEvent event) {
		ButtonType type = dialog.getResult();
		if (type.getButtonData() == ButtonData.OK_DONE) {
		}
	}
}
