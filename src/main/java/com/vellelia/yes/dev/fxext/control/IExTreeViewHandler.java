/*
 * Callbacks for drag-and-drop on a tree cell, one for each drag stage from detection to
 * completion. Each callback takes the matching event and returns a boolean.
 */
package com.vellelia.yes.dev.fxext.control;

import javafx.scene.input.DragEvent;
import javafx.scene.input.MouseEvent;

public interface IExTreeViewHandler {
	/**
	 * The only callback that takes the MouseEvent starting a drag. The others receive DragEvents.
	 */
	boolean setTreeCellOnDragDetected(MouseEvent event);
	/** DragEvent.DRAG_ENTERED*/
	boolean setTreeCellOnDragEntred(DragEvent event);
	/**DragEvent.DRAG_OVER*/
	boolean setTreeCellOnDragOver(DragEvent event);
	/**DragEvent.DRAG_DROPPED*/
	boolean setTreeCellOnDragDropped(DragEvent event);
	/**DragEvent.DRAG_EXITED*/
	boolean setTreeCellOnDragExited(DragEvent event);
	/**DragEvent.DRAG_DONE*/
	boolean setTreeCellOnDragDone(DragEvent event);

}
