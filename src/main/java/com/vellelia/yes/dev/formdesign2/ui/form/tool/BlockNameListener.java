/*
 * Enables the OK button of the NewBlockDialog it was built with while the observed name text is
 * non-empty, and disables it when the text becomes null or empty; the button is looked up in the
 * dialog pane again on each change.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.tool;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;

/**
 * 选择数据块对话框中改变名称的监听器
 * 
 */
final class BlockNameListener implements ChangeListener<String> {
	private NewBlockDialog dialog = null;
	
	/**
	 * 选择数据块对话框中改变名称的监听器
	 * @param dlg 选择数据块对话框
	 */
	BlockNameListener(NewBlockDialog dlg){
		this.dialog = dlg;
	}
	
	@Override
	public final void changed(ObservableValue<? extends String> val, String oldVal, String newVal) {
		String name= newVal;
		if (name != null && !name.isEmpty()) {
			((Button)(dialog.getDialogPane().lookupButton(ButtonType.OK))).setDisable(false);
		} else {
			((Button)(dialog.getDialogPane().lookupButton(ButtonType.OK))).setDisable(true);
		}
	}
}
