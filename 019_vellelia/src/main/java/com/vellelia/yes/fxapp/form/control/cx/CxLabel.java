/*
 * Declares a Label subclass that adds no fields or behavior of its own.
 */
package com.vellelia.yes.fxapp.form.control.cx;

import javafx.scene.control.Label;

public class CxLabel extends Label{

}
