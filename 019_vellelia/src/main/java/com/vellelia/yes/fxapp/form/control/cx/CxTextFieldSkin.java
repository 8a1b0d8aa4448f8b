package com.vellelia.yes.fxapp.form.control.cx;

import com.sun.javafx.scene.control.behavior.PasswordFieldBehavior;
import javafx.scene.control.skin.TextFieldSkin;

import javafx.scene.control.PasswordField;
import javafx.scene.control.TextField;

/**
 * Password fields keep the password behaviour; other fields get CxTextFieldBehavior.
 */
public class CxTextFieldSkin extends TextFieldSkin {
	public CxTextFieldSkin(TextField textField) {
		super(textField, textField instanceof PasswordField ? new PasswordFieldBehavior((PasswordField)textField) : new CxTextFieldBehavior(textField));
	}
}
