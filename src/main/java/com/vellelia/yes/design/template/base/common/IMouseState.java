/*
 * Three mouse callbacks, each given the JavaFX event and a caller-chosen parameter.
 */
package com.vellelia.yes.design.template.base.common;

import javafx.scene.input.MouseEvent;

public interface IMouseState {
	void mousePressed(MouseEvent event, Object param);

	void mouseReleased(MouseEvent event, Object param);

	void mouseDragged(MouseEvent event, Object param);
}
