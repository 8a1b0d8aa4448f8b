/*
 * Enables the copy dialog's OK button when the watched text changes to a non-empty value, and
 * disables it when the text becomes empty or null.
 */
package com.vellelia.yes.dev.resource.dialog;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.Node;
import javafx.scene.control.ButtonType;

/**
 * 复制流程对话框中键值输入的监听类
 * @ClassName: CopyBpmKeyListener 
 */
final class CopyBpmKeyListener implements ChangeListener<String> {
	
	private CopyBPMDialog dialog = null;
	
	CopyBpmKeyListener(CopyBPMDialog dialog) {
		this.dialog = dialog;
	}

	/*
	 * 根据对话框中键值的输入值，设置确定按钮的可用与否
	 */
	@Override
	public final void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
		String uiKey = newValue;
		// Null and empty text both disable OK, while whitespace-only text such as " " counts as
		// non-empty and enables it.
		if(uiKey != null && !uiKey.isEmpty()) {
			Node ok = this.dialog.getDialogPane().lookupButton(ButtonType.OK);
			ok.setDisable(false);
		} else {
			Node ok = this.dialog.getDialogPane().lookupButton(ButtonType.OK);
			ok.setDisable(true);
		}
	}

}
