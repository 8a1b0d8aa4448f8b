package com.vellelia.yes.fxapp.form.control.cx;

import com.sun.javafx.scene.control.behavior.PasswordFieldBehavior;
import com.sun.javafx.scene.control.behavior.TextFieldBehavior;
import javafx.scene.control.skin.TextFieldSkin;

import javafx.scene.control.PasswordField;
import javafx.scene.control.TextField;

public class CxTextFieldSkin extends TextFieldSkin {
    public CxTextFieldSkin(TextField textField) {
        // JavaFX 17's skin makes the behaviour itself: password fields keep the password
        // behaviour, other fields get the text field behaviour.
        super(textField);
    }
}
