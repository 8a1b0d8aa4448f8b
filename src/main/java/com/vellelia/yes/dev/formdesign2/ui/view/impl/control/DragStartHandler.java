/*
 * Starts a drag-and-drop from a design control's mask when JavaFX detects a drag gesture. The
 * dragboard carries the component's key as a string, and the component itself is stored in
 * DragDropViewSource so that drop handling can read it during the drag.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.impl.control;

import com.vellelia.yes.dev.formdesign2.ui.view.base.BaseLayoutComponent;
import com.vellelia.yes.dev.formdesign2.ui.view.dragdrop.DragDropViewSource;

import javafx.event.EventHandler;
import javafx.scene.input.ClipboardContent;
import javafx.scene.input.Dragboard;
import javafx.scene.input.MouseEvent;
import javafx.scene.input.TransferMode;

/**
 * mask开始拖动时，启动控件的拖拽
 */
final class DragStartHandler implements EventHandler<MouseEvent> {

	private impl_DesignControl designControl = null;

	DragStartHandler(impl_DesignControl designControl) {
		this.designControl = designControl;
	}

	@Override
	public void handle(MouseEvent evt) {
		// No drag begins unless the component reports isModified() as true and isModifySource() as
		// false, and in that case the event is left unconsumed.
		if (!this.designControl.component.isModified() || this.designControl.component.isModifySource()) {
			return;
		}
		BaseLayoutComponent parent = this.designControl.component.getParent();
		if (parent != null) {
			parent.resetMouseState();
		}
		Dragboard dragboard = this.designControl.mask.startDragAndDrop(TransferMode.ANY);
		ClipboardContent content = new ClipboardContent();
		content.putString(this.designControl.component.getKey());
		
		// 将拖动的源对象放在临时的地方，拖动中使用
		DragDropViewSource.setSource(this.designControl.component);
		dragboard.setContent(content);

		evt.consume();
	}
}
