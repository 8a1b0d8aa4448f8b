/*
 * Gives every IOptState callback an empty body. A concrete graph board state then overrides only
 * the mouse and drag events it handles, and ignores the rest, including reset unless it overrides
 * it.
 */
package com.vellelia.yes.dev.graph.base.state;

import javafx.scene.input.DragEvent;
import javafx.scene.input.MouseEvent;

public abstract class AbstractOptState implements IOptState {

	/**
	 * Holds no state of its own; each subclass keeps its own delegate.
	 */
	public AbstractOptState() {
		super();
	}

	@Override
	public void mouseClicked(Object soruce, MouseEvent event) {
	}

	@Override
	public void mouseEntered(Object soruce, MouseEvent event) {
	}

	@Override
	public void mouseExited(Object soruce, MouseEvent event) {
	}

	@Override
	public void mousePressed(Object soruce, MouseEvent event) {
	}

	@Override
	public void mouseReleased(Object soruce, MouseEvent event) {
	}

	@Override
	public void mouseDragged(Object soruce, MouseEvent event) {
	}

	@Override
	public void mouseMoved(Object soruce, MouseEvent event) {
	}

	@Override
	public void onDragOver(Object soruce, DragEvent event) {
	}

	@Override
	public void onDragDropped(Object soruce, DragEvent event) {
	}

	@Override
	public void onDragDetected(Object soruce, MouseEvent event) {
	}

	@Override
	public void reset() {
	}

}
