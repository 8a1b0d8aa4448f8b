/*
 * Starts a drag from a handle. The dragboard is tagged with the node key, a resize marker and the
 * handle's direction, and a preview path is added to the process view.
 */
package com.vellelia.yes.dev.bpm.node.util;

import com.vellelia.yes.dev.bpm.node.DesignProcessDefinition;

import javafx.event.EventHandler;
import javafx.scene.input.ClipboardContent;
import javafx.scene.input.Dragboard;
import javafx.scene.input.MouseEvent;
import javafx.scene.input.TransferMode;

final class DragResizeHandler implements EventHandler<MouseEvent> {

	private BorderRect borderRect;

	DragResizeHandler(BorderRect borderRect) {
		this.borderRect = borderRect;
	}

	@Override
	public final void handle(MouseEvent paramAnonymousEvent) {
		DesignProcessDefinition designProcessDefinition = borderRect.node.getNodeUI();
		Dragboard db = borderRect.startDragAndDrop(TransferMode.ANY);
		ClipboardContent cc = new ClipboardContent();
		cc.putString(borderRect.node.getKey() + "#Resize#" + borderRect.direction);
		db.setContent(cc);
		// begin/end handles move a line end; the other handles resize the node
		if ((borderRect.direction == Direction.begin) || (borderRect.direction == Direction.end)) {
			// Line ends get the reposition path. Other handles add the resize path only when the
			// node allows resizing; otherwise only the dragboard content is set.
			designProcessDefinition.getChildren().add(designProcessDefinition.getRePositionLinePath());
		} else if (borderRect.node.isResize()) {
			designProcessDefinition.getChildren().add(designProcessDefinition.getResizeNodePath());
		}
		paramAnonymousEvent.consume();
	}
}
