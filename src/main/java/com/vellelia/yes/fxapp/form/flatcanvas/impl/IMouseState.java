/*
 * Contract for a mouse state that handles press, move, drag and release at integer coordinates,
 * and reports a cursor and a command string.
 */
package com.vellelia.yes.fxapp.form.flatcanvas.impl;

import javafx.scene.Cursor;

public interface IMouseState {

	void mouseDown(int x, int y, boolean additive);

	void mouseMove(int x, int y);

	void mouseDrag(int x, int y);

	void mouseReleased(int x, int y);

	void reset();

	Cursor getCursor();

	String getCmd();
}
