/*
 * Turns an action event from an IExEditor into an attribute change on the given listener, keyed by
 * the editor's id.
 */
package com.vellelia.yes.dev.dataobject;

import com.vellelia.yes.design.basis.fxext.control.IExEditor;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

/** 
 * IExEditor 响应事件触发器 
 */
public class ExEditorAction implements EventHandler<ActionEvent> {

	private IAttributeListener listener = null;

	/**
	 * ExEditorAction构造函数
	 * 
	 * @param listener
	 */
	public ExEditorAction(IAttributeListener listener) {
		this.listener = listener;
	}

	@Override
	public void handle(ActionEvent event) {
		Object obj = event.getSource();
		// Events from any other source are ignored; for an editor, its id and current editor value
		// are passed on.
		if (obj instanceof IExEditor) {
			IExEditor exEditor = (IExEditor) obj;
			String editorKey = exEditor.getId();
			Object oldValue = exEditor.getEditorValue();
			
			//通知属性监听器
			this.listener.fireAttributeChanged(editorKey, oldValue);
		}
	}
}
