/*
 * Declares a class with no fields or methods.
 */
package com.vellelia.yes.fxapp.form.flatcanvas.draw.util;

public class DirectionUtil {
}
