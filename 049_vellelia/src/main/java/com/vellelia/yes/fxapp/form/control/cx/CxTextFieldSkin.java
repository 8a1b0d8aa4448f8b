package com.vellelia.yes.fxapp.form.control.cx;

import com.sun.javafx.scene.control.behavior.PasswordFieldBehavior;
import com.sun.javafx.scene.control.behavior.TextFieldBehavior;
import javafx.scene.control.skin.TextFieldSkin;

import javafx.scene.control.PasswordField;
import javafx.scene.control.TextField;

public class CxTextFieldSkin extends TextFieldSkin {
    public CxTextFieldSkin(TextField textField) {
        // Password fields keep their own behavior so their input handling is unchanged; every
        // other field gets CxTextFieldBehavior.
        super(textField, (textField instanceof PasswordField) ? (TextFieldBehavior) new PasswordFieldBehavior((PasswordField) textField) : 
        		new CxTextFieldBehavior(textField));
    }
}
