/*
 * Handles mouse presses on a toolbar button's mask. Any open context menu of the design site is
 * hidden first. A primary-button press then selects the button's component, while any other press
 * opens the context menu at the pointer's screen position.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.toolbar;

import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignFormListener2;

import javafx.event.EventHandler;
import javafx.geometry.Point2D;
import javafx.scene.input.MouseEvent;

final class ToolBarButtonMouseHandler implements EventHandler<MouseEvent>{
	private impl_ToolBarButton2 button = null;
	
	ToolBarButtonMouseHandler(impl_ToolBarButton2 button){
		this.button = button;
	}
	@Override
	public final void handle(MouseEvent mouseEvent) {
		MouseEvent event = mouseEvent;
		IDesignFormListener2 listener = this.button.component.getSite().getListener();
		listener.hideContextMenu();
		// 处理左键
        if (event.isPrimaryButtonDown()) {
        	this.button.component.getSite().getSelectionModel().add(this.button.component, true);
        }
        // 处理右键等非左键
        else {
            final Point2D screenPoint = this.button.component.toNode().localToScreen(event.getX(), event.getY());
            listener.fireContextMenu(this.button.component, null, screenPoint.getX(), screenPoint.getY());
        }

        // Consuming keeps the press from bubbling on to parent nodes.
        event.consume();

	
	}

}
