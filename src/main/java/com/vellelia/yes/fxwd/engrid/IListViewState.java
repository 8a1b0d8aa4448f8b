/*
 * A callback for mouse press, release and drag, each with an extra object argument.
 */
package com.vellelia.yes.fxwd.engrid;

import javafx.scene.input.MouseEvent;

public interface IListViewState {
	public void mousePressed(MouseEvent e,Object o);
	public void mouseReleased(MouseEvent e,Object o);
	public void mouseDragged(MouseEvent e,Object o);
}
