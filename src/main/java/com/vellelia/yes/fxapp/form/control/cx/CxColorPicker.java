package com.vellelia.yes.fxapp.form.control.cx;

import javafx.scene.control.Control;

/**
 * 颜色选择控件
 *
 */
public class CxColorPicker extends Control {

}
