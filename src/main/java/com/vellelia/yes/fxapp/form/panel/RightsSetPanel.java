/*
 * An empty class with no fields or methods.
 */
package com.vellelia.yes.fxapp.form.panel;

public class RightsSetPanel {
}
