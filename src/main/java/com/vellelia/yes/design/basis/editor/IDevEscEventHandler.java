/*
 * Callback that an editor implements to react when the Esc key is pressed.
 */
package com.vellelia.yes.design.basis.editor;

public interface IDevEscEventHandler {

	void fireEscPressed();
}
