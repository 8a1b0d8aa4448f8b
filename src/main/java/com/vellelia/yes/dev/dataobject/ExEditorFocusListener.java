/*
 * Watches an editor's focus property and, each time focus is lost, reports the editor's id and
 * current value to the listener.
 */
package com.vellelia.yes.dev.dataobject;

import com.vellelia.yes.design.basis.fxext.control.IExEditor;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

/**
 *         ExEditorFocusListener 编辑器失去焦点时，将编辑器的值通知给属性监听器
 */
public class ExEditorFocusListener implements ChangeListener<Boolean> {
	private IExEditor exEditor = null;
	private IAttributeListener listener = null;

	/**
	 * ExEditorFocusListener构造函数
	 * 
	 * @param exEditor
	 * @param listener
	 */
	public ExEditorFocusListener(IExEditor exEditor, IAttributeListener listener) {
		this.exEditor = exEditor;
		this.listener = listener;
	}

	@Override
	public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
		//如果失去焦点
		if (!newValue) {
			this.listener.fireAttributeChanged(this.exEditor.getId(), this.exEditor.getEditorValue());
		}
	}

}
