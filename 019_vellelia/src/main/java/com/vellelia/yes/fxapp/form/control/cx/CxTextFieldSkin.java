package com.vellelia.yes.fxapp.form.control.cx;

import javafx.scene.control.skin.TextFieldSkin;

import javafx.scene.control.TextField;

/**
 * The public skin makes its own behaviour: password fields keep the password behaviour, other
 * fields get the text field behaviour.
 */
public class CxTextFieldSkin extends TextFieldSkin {
	public CxTextFieldSkin(TextField textField) {
		super(textField);
	}
}
