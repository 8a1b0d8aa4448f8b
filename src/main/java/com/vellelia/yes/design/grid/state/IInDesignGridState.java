/*
 * Declares press, release and drag handlers, each given a JavaFX MouseEvent and an untyped extra
 * argument.
 */
package com.vellelia.yes.design.grid.state;

import javafx.scene.input.MouseEvent;

public interface IInDesignGridState {
	public void mousePressed(MouseEvent e, Object attachArg);

	public void mouseReleased(MouseEvent e, Object attachArg);

	public void mouseDragged(MouseEvent e, Object attachArg);
}
