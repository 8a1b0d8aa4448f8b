/*
 * Declares a single callback that implementers run when Escape is pressed.
 */
package com.vellelia.yes.dev.editor;

public interface IDevEscEventHandler {

	void fireEscPressed();
}
