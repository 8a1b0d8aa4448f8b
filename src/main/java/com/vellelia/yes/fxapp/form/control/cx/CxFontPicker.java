package com.vellelia.yes.fxapp.form.control.cx;

import javafx.scene.control.Control;

/**
 * 字体选择控件
 *
 */
public class CxFontPicker  extends Control {

}
