/*
 * Declares a TextField subclass that adds no members of its own.
 */
package com.vellelia.yes.fxwd.control;

import javafx.scene.control.TextField;

public class NumberRangeTextField extends TextField {
}
