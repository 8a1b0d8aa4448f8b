/*
 * Base for text-input dialogs: it sets the title and puts a key filter on the window, so Escape
 * goes to denyEscapeClose, which passes it to a focused editor that handles Escape.
 */
package com.vellelia.yes.design.template.excel.controls;

import com.vellelia.yes.design.basis.editor.IDevEscEventHandler;

import javafx.scene.Node;
import javafx.scene.control.Dialog;
import javafx.scene.input.KeyEvent;

public abstract class AbstractDialog extends Dialog<Object> implements ITextInput {
	
	/** 构造器	 */
	public AbstractDialog(String title) {
		setTitle(title);
		// The filter is on the window, so it sees key events before any control in the dialog
		// does.
		getDialogPane().getScene().getWindow()
			.addEventFilter(KeyEvent.ANY, new EscapeKeyHandler(this));
	}
	
	// 禁止使用Esc键直接关闭对话框，如编辑器中Esc时，由其维护，其编辑器响应Esc键输入
	protected boolean denyEscapeClose() {
		Node _node = getDialogPane().getScene().getFocusOwner();
		if (_node instanceof IDevEscEventHandler) {
			((IDevEscEventHandler)_node).fireEscPressed();
		}
		// Returning true makes EscapeKeyHandler consume Escape, so the dialog is not closed by
		// that key.
		return true;
	}
	
	/** 判断点击的OK按钮    */
	public boolean isOK() {
		return getResult() != null ? true : false;
	}
}
