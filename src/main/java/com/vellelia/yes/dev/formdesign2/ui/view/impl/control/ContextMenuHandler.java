/*
 * Handles a mouse press on a design control's mask. It hides any open context menu and adds the
 * control to the site's selection if it is not selected yet. On a secondary-button press it then
 * opens the context menu for this control at the pointer's screen position.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.impl.control;

import com.vellelia.yes.dev.formdesign2.ui.view.base.IDesignLayoutListener;
import com.vellelia.yes.dev.formdesign2.ui.view.model.DesignLayoutSelectionModel;

import javafx.event.EventHandler;
import javafx.geometry.Point2D;
import javafx.scene.input.MouseEvent;

final class ContextMenuHandler implements EventHandler<MouseEvent> {

	private impl_DesignControl designControl = null;
	
	ContextMenuHandler(impl_DesignControl designControl) {
		this.designControl = designControl;
	}

	@Override
	public void handle(MouseEvent evt) {
		IDesignLayoutListener listener = this.designControl.component.getSite().getListener();
		listener.hideContextMenu();
		
		DesignLayoutSelectionModel selectionModel = this.designControl.component.getSite().getSelectionModel();
		// Selection happens for any mouse button, so a right click also selects the control before
		// its menu opens.
		if (!this.designControl.component.isSelected()) {
			selectionModel.add(this.designControl.component, true);
		}
		
		if (evt.isSecondaryButtonDown()) {
			// 点到自己后，需要右键菜单显示在自己上，而不是显现在workspace上
			Point2D point = this.designControl.component.toNode().localToScreen(evt.getX(), evt.getY());
			listener.fireContextMenu(this.designControl.component, null, point.getX(), point.getY());
		}
		
		// The event is consumed on every path, so the press does not also reach the nodes behind
		// the mask.
		evt.consume();
	}
}
