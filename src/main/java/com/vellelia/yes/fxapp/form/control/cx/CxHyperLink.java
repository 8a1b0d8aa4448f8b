/*
 * Declares a Hyperlink subclass that adds no fields or behavior of its own.
 */
package com.vellelia.yes.fxapp.form.control.cx;

import javafx.scene.control.Hyperlink;

public class CxHyperLink extends Hyperlink {

}
