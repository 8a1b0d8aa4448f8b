/*
 * Starts a drag from a toolbox button: the dragboard carries only a fixed marker string, while the
 * component type travels in the object returned by GlobalComponent.getInstance(), which is
 * registered as the current source with DragDropSource.
 */
package com.vellelia.yes.dev.formdesign2.toolbox;

import com.vellelia.yes.dev.formdesign2.ui.form.dragdrop.DragDropSource;
import com.vellelia.yes.dev.formdesign2.ui.form.dragdrop.GlobalComponent;

import javafx.event.EventHandler;
import javafx.scene.input.ClipboardContent;
import javafx.scene.input.Dragboard;
import javafx.scene.input.MouseEvent;
import javafx.scene.input.TransferMode;

final class ToolboxButtonDragHandler implements EventHandler<MouseEvent> {
	private ToolboxButton button;

	ToolboxButtonDragHandler(ToolboxButton button) {
		this.button = button;
	}

	@Override
	public final void handle(MouseEvent event) {
		Dragboard db = button.startDragAndDrop(TransferMode.ANY);
		ClipboardContent cc = new ClipboardContent();
		cc.putString("global_uitoolbox_source");

		GlobalComponent source = GlobalComponent.getInstance();
		source.setComponentType(button.item.getComponentType());
		DragDropSource.setSource(source);
		db.setContent(cc);
		// Consuming keeps the drag-detected event from also reaching parent nodes.
		event.consume();
	}
}
