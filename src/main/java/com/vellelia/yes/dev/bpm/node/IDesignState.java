/*
 * Declares the mouse and drag callbacks that a diagram state or node delegate implements, with one
 * method for each JavaFX event kind.
 */
package com.vellelia.yes.dev.bpm.node;

import javafx.scene.input.DragEvent;
import javafx.scene.input.MouseEvent;

//流程图的各种状态下处理事件的接口(用策略模式实现)
public interface IDesignState {

	/**
	 * Each handler receives the event plus the caller's context and int value. The implementations
	 * shown always return false.
	 */
	boolean mouseClicked(MouseEvent e, Object context, int iVal);

	boolean mousePressed(MouseEvent e, Object context, int iVal);

	boolean mouseReleased(MouseEvent e, Object context, int iVal);

	boolean mouseEntered(MouseEvent e, Object context, int iVal);

	boolean mouseExited(MouseEvent e, Object context, int iVal);

	boolean mouseDragged(MouseEvent e, Object context, int iVal);

	boolean mouseMoved(MouseEvent e, Object context, int iVal);

	/**
	 * The node delegate starts its drags here and puts the node key on the dragboard; the canvas
	 * drag-over handler later splits that string on #.
	 */
	boolean onDragDetected(MouseEvent event, Object context, int iVal);

	boolean onDragOver(DragEvent event, Object context, int iVal);

	boolean onDragDropped(DragEvent event, Object context, int iVal);

	boolean onDragDone(DragEvent event, Object context, int iVal);

	boolean onDragExited(DragEvent event, Object context, int iVal);

}
