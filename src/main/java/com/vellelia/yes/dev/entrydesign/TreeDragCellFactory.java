/*
 * Builds each EntryTreeCell for the entry tree and routes its drag-over, enter, exit, drop and
 * drag-detected events to the EntryDesignAspect's onDragEvent, so the drag and drop logic lives in
 * the aspect.
 */
package com.vellelia.yes.dev.entrydesign;

import javafx.event.EventHandler;
import javafx.scene.control.TreeCell;
import javafx.scene.control.TreeView;
import javafx.scene.input.DragEvent;
import javafx.scene.input.MouseEvent;
import javafx.util.Callback;

final class TreeDragCellFactory implements Callback<TreeView<EntryItem>, TreeCell<EntryItem>> {
	private EntryDesignAspect aspect;
	
	TreeDragCellFactory(EntryDesignAspect aspect) {
		this.aspect = aspect;
	}

	@Override
	public final TreeCell<EntryItem> call(TreeView<EntryItem> param) {
		// A fresh cell is made on each call, since the TreeView creates and reuses cells itself
		// and each one needs its own handlers.
		EntryTreeCell temp = new EntryTreeCell(this.aspect);
		
		temp.addEventHandler(DragEvent.DRAG_OVER, (EventHandler<DragEvent>) d -> this.aspect.onDragEvent(d));
		temp.addEventHandler(DragEvent.DRAG_EXITED, (EventHandler<DragEvent>) d -> this.aspect.onDragEvent(d));
		temp.addEventHandler(DragEvent.DRAG_DROPPED, (EventHandler<DragEvent>) d -> this.aspect.onDragEvent(d));
		temp.addEventHandler(DragEvent.DRAG_ENTERED, (EventHandler<DragEvent>) d -> this.aspect.onDragEvent(d));

		// DRAG_DETECTED is a mouse event and starts a drag from this cell, while the four drag
		// events above are handled when a drag passes over or ends on it.
		temp.addEventHandler(MouseEvent.DRAG_DETECTED, (EventHandler<MouseEvent>) m -> this.aspect.onDragEvent(m));

		return temp;
	}

}
