package com.vellelia.yes.dev.formdesign2.ui.form.base;

import javafx.scene.input.MouseEvent;

/**
 * One state of a design component's mouse handling (normal, resizing, new component, ...); the
 * component hands each mouse event to its current state. The parameter is specific to each
 * component (a cell, a row or column index, a hit-test result).
 */
public interface IDesignState2 {

	/**
	 * Each state reads param the way its own component passes it, so a state cannot be moved to
	 * another component.
	 */
	void mousePressed(MouseEvent event, Object param);

	void mouseReleased(MouseEvent event, Object param);

	void mouseDragged(MouseEvent event, Object param);
}
