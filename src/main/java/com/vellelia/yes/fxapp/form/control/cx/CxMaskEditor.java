/*
 * Declares a TextField subclass that adds no fields or behavior of its own.
 */
package com.vellelia.yes.fxapp.form.control.cx;

import javafx.scene.control.TextField;

public class CxMaskEditor extends TextField{

}
