/*
 * Starts a drag-and-drop from a move grabber, but only when the component is modified and is not
 * itself the modify source. It first resets the mouse state of the component and of its parent, if
 * any. It then puts one component's key on the dragboard as a string and registers that same
 * component with DragDropViewSource, so the string and the source always name one component.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.impl.common;

import com.vellelia.yes.dev.formdesign2.ui.view.base.BaseLayoutComponent;
import com.vellelia.yes.dev.formdesign2.ui.view.dragdrop.DragDropViewSource;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.input.ClipboardContent;
import javafx.scene.input.Dragboard;
import javafx.scene.input.MouseEvent;
import javafx.scene.input.TransferMode;

final class MoveGrabberDragHandler implements EventHandler<MouseEvent> {
	private BaseLayoutComponent component;
	private impl_MoveGrabber grabber;

	MoveGrabberDragHandler(impl_MoveGrabber grabber, BaseLayoutComponent component) {
		this.grabber = grabber;
		this.component = component;
	}

	@Override
	public final void handle(MouseEvent event) {
		MouseEvent mouseEvent = event;
		
		// In any other state it returns without consuming, so the drag event stays available to
		// other handlers.
		if (!this.component.isModified() || this.component.isModifySource()) {
			return;
		}
		
		BaseLayoutComponent layoutContainer = this.component.getParent();

		this.component.resetMouseState();

		if (layoutContainer != null) {
			layoutContainer.resetMouseState();
		}
		
		Dragboard board = this.grabber.startDragAndDrop(TransferMode.ANY);
		ClipboardContent content = new ClipboardContent();

		// a parent of component type 268 is dragged as a whole
		if (layoutContainer != null && layoutContainer.getComponentType() == 268) {
			content.putString(layoutContainer.getKey());
			DragDropViewSource.setSource(layoutContainer);
		}
		else {
			content.putString(this.component.getKey());
			DragDropViewSource.setSource(this.component);
		}
		
		board.setContent(content);

		mouseEvent.consume();
	}
}
