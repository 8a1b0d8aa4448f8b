/*
 * Declares an HBox subclass that adds no fields or behavior of its own.
 */
package com.vellelia.yes.fxapp.form.control.cx;

import javafx.scene.layout.HBox;

public class CxHButtonGroup extends HBox{

}
