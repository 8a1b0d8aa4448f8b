/*
 * Defines the callbacks a graph board operation state receives. Each callback gets the event
 * source and the JavaFX event, and reset leaves the state.
 */
package com.vellelia.yes.dev.graph.base.state;

import javafx.scene.input.DragEvent;
import javafx.scene.input.MouseEvent;

/**
 * GraphBoard操作状态接口
 */
public interface IOptState {

	void mouseClicked(Object soruce, MouseEvent event);

	void mouseEntered(Object soruce, MouseEvent event);

	void mouseExited(Object soruce, MouseEvent event);

	void mousePressed(Object soruce, MouseEvent event);

	void mouseReleased(Object soruce, MouseEvent event);

	void mouseDragged(Object soruce, MouseEvent event);

	void mouseMoved(Object soruce, MouseEvent event);

	void onDragOver(Object soruce, DragEvent event);

	void onDragDropped(Object soruce, DragEvent event);

	void onDragDetected(Object soruce, MouseEvent event);

	void reset();
}
