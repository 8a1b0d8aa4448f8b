/*
 * Adds drag and drop between tree cells. Each cell that the flow creates gets handlers for the
 * drag events, and all of them go to onDragEvent. A drag starts as a MOVE with a string on the
 * dragboard. Drag-over accepts any string from another node, and entering or leaving a cell adds
 * or removes an inner shadow. A drop is passed to the tree view's handler, and a prompt is shown
 * if the handler returns false.
 */
package com.vellelia.yes.dev.fxext.control;

import com.vellelia.yes.design.basis.common.DialogUtil;
import com.vellelia.yes.dev.i18n.StringTable;
import javafx.scene.control.skin.TreeViewSkin;
import javafx.scene.control.skin.VirtualFlow;
import javafx.util.Callback;

import javafx.event.EventType;
import javafx.scene.control.TreeCell;
import javafx.scene.effect.InnerShadow;
import javafx.scene.input.ClipboardContent;
import javafx.scene.input.DragEvent;
import javafx.scene.input.Dragboard;
import javafx.scene.input.InputEvent;
import javafx.scene.input.MouseEvent;
import javafx.scene.input.TransferMode;
import javafx.scene.paint.Color;

public class ExTreeViewSkin<T> extends TreeViewSkin<T> {

    
	private ExTreeView<T> treeView = null;
	
    public ExTreeViewSkin(ExTreeView<T> treeView) {
        super(treeView); // pass the control to the super
        this.treeView = treeView;
        // The skin's own cell creation is private since JavaFX 9: its flow's cell factory is
        // wrapped instead.
        Callback<VirtualFlow<TreeCell<T>>, TreeCell<T>> cellFactory = getVirtualFlow().getCellFactory();
        // The original factory still builds each cell, and createCell only adds handlers to it.
        getVirtualFlow().setCellFactory(flow -> createCell(cellFactory.call(flow)));
    }

    private TreeCell<T> createCell(TreeCell<T> cell) {
    	cell.addEventHandler(DragEvent.DRAG_OVER,     (event) -> {
            onDragEvent(event, cell);
         });
    	cell.addEventHandler(DragEvent.DRAG_EXITED,   (event) -> {
            onDragEvent(event, cell);
         });
    	cell.addEventHandler(DragEvent.DRAG_DROPPED,  (event) -> {
            onDragEvent(event, cell);
         });
    	cell.addEventHandler(DragEvent.DRAG_ENTERED,  (event) -> {
            onDragEvent(event, cell);
         });
    	cell.addEventHandler(DragEvent.DRAG_DONE,     (event) -> {
            onDragEvent(event, cell);
         });
    	cell.addEventHandler(MouseEvent.DRAG_DETECTED, (event) -> {
            onDragEvent(event, cell);
         });
		return cell;
    }
    
    
    private void onDragEvent(InputEvent event, TreeCell<T> cell) {
    	EventType<?> type = event.getEventType();
		if (type == DragEvent.DRAG_OVER) {
			DragEvent de = (DragEvent) event;
			// A drag over the node it started from is not accepted.
			if (de.getGestureSource() != de.getGestureTarget()) {
				Dragboard db = de.getDragboard();
				// Only dragboards that hold a string are accepted, which includes the "Move"
				// string placed at drag start.
				if (db.hasString()) {
					de.acceptTransferModes(TransferMode.ANY);
				}
			}
			return;
		}
		if (type == DragEvent.DRAG_DROPPED) {
			DragEvent de = (DragEvent) event;
			// The tree view's handler must be set before anything is dropped, because it is called
			// here without a null check.
			if (!treeView.getHandler().setTreeCellOnDragDropped(de)) {
				DialogUtil.showPromptDialog(StringTable.getString("PromptMessage", "NotSupportDragged"));
			}
			return;
		}
		if (type == DragEvent.DRAG_EXITED) {
			// Removes the shadow that drag-enter set.
			cell.setEffect(null);
			return;
		}
		if (type == DragEvent.DRAG_ENTERED) {
			setDragEntredStyle(cell);
			return;
		}
		if (type == DragEvent.DRAG_DONE) {
			return;
		}
		if (type == MouseEvent.DRAG_DETECTED) {
			// The string content makes a drag from one cell pass the hasString test when it is
			// over another cell.
			Dragboard db = cell.startDragAndDrop(TransferMode.MOVE);
			ClipboardContent content = new ClipboardContent();
			content.putString("Move");
			db.setContent(content);
			// Consuming the event keeps it from going on to parent nodes.
			event.consume();
			return;
		}
    }
    
	private void setDragEntredStyle(TreeCell<T> cell) {
		InnerShadow innerShadow = new InnerShadow();
		innerShadow.setOffsetX(1);
		innerShadow.setColor(Color.web("#666666"));
		innerShadow.setOffsetY(1);
		cell.setEffect(innerShadow);
	}
    
}
