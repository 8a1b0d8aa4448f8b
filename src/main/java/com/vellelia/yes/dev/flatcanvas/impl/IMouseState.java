/*
 * Defines one mouse interaction mode: press, move, drag and release handlers, a reset, and its own
 * cursor and command.
 */
package com.vellelia.yes.dev.flatcanvas.impl;

import javafx.scene.Cursor;

public interface IMouseState {

	void mouseDown(int x, int y, boolean bTopMode);

	void mouseMove(int x, int y);

	void mouseDrag(int x, int y);

	void mouseReleased(int x, int y);

	void reset();

	public Cursor getCursor();

	public String getCmd();
}
