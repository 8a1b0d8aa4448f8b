/*
 * Text area that works as an editor: the editor value is its text. A focus listener is attached to
 * it, and a handler can be set. The text field stores a copy of the text.
 */
package com.vellelia.yes.dev.fxext.control;

import com.vellelia.yes.design.basis.fxext.control.IExEditor;
import com.vellelia.yigo.common.util.TypeConvertor;

import javafx.scene.control.TextArea;

public class ExTextArea extends TextArea implements IExEditor {

	IExTextAreaHandler handler = null;
	String text = "";

	public ExTextArea() {
		super();
		this.focusedProperty().addListener(new TextAreaFocusListener(this));
	}

	public void setHandler(IExTextAreaHandler handler) {
		this.handler = handler;
	}

	/**
	 * Null becomes the empty string, and the stored copy is updated together with the shown text.
	 */
	public void setValueEx(String newValue) {
		if (newValue == null) {
			newValue = "";
		}
		this.setText(newValue);
		this.text = newValue;
	}

	public void setEditorValue(Object value) {
		// Unlike setValueEx, this method changes only the shown text and leaves the stored copy as
		// it was.
		this.setText(TypeConvertor.toString(value));
	}

	@Override
	public Object getEditorValue() {
		return getText();
	}
}
