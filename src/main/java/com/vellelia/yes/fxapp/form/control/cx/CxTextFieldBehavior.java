/*
 * TextFieldBehavior subclass whose only override passes caret animation changes unchanged to the
 * superclass.
 */
package com.vellelia.yes.fxapp.form.control.cx;

import com.sun.javafx.scene.control.behavior.TextFieldBehavior;

import javafx.scene.control.TextField;

public class CxTextFieldBehavior extends TextFieldBehavior {
	public CxTextFieldBehavior(TextField textField) {
		super(textField);
	}
	
	@Override
	protected void setCaretAnimating(boolean value) {
		super.setCaretAnimating(value);
	}
}
