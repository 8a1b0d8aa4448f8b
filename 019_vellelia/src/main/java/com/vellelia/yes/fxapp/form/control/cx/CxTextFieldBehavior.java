/*
 * Text field behaviour built on the internal JavaFX behaviour class; the one override passes caret
 * animation to the base and makes it callable from this package.
 */
package com.vellelia.yes.fxapp.form.control.cx;

import com.sun.javafx.scene.control.behavior.TextFieldBehavior;

import javafx.scene.control.TextField;

public class CxTextFieldBehavior extends TextFieldBehavior {
	public CxTextFieldBehavior(TextField textField) {
		super(textField);
	}

	@Override
	protected void setCaretAnimating(boolean play) {
		super.setCaretAnimating(play);
	}
}
