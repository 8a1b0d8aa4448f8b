package com.vellelia.yes.fxapp.form.control.cx;

import javafx.scene.control.PasswordField;

/**
 * 密码输入框
 */
public class CxPasswordEditor extends PasswordField{

}
