/*
 * Starts a drag-and-drop from a toolbox button and puts the element name joined to "#NewComponent"
 * on the dragboard, e.g. "UserTask#NewComponent", for the drop target to read. Any transfer mode
 * is allowed, and the event is consumed.
 */
package com.vellelia.yes.dev.bpm;

import javafx.event.EventHandler;
import javafx.scene.control.ToggleButton;
import javafx.scene.input.ClipboardContent;
import javafx.scene.input.Dragboard;
import javafx.scene.input.MouseEvent;
import javafx.scene.input.TransferMode;

final class BPMToolDragHandler implements EventHandler<MouseEvent> {
	private ToggleButton button;
	private String item;
	private BPMToolbox toolbox;

	BPMToolDragHandler(BPMToolbox _toolbox, ToggleButton button, String _item) {
		toolbox = _toolbox;
		this.button = button;
		this.item = _item;
	}

	@Override
	public final void handle(MouseEvent event) {
		System.out.println("onDragDetected");
		Dragboard dragboard = button.startDragAndDrop(TransferMode.ANY);
		ClipboardContent clipboardContent = new ClipboardContent();
		clipboardContent.putString(item + "#" + "NewComponent");	
		System.out.println(item);
		dragboard.setContent(clipboardContent);
		event.consume();
	}
}
