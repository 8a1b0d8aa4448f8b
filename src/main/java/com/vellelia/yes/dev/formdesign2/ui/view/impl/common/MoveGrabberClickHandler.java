/*
 * Handles a mouse event on a move grabber. It hides any open context menu and adds the grabber's
 * component to the site's selection model. When the secondary button is down, it also opens a
 * context menu for the handler's component at the pointer. The event is consumed in every case.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.impl.common;

import com.vellelia.yes.dev.formdesign2.ui.view.base.BaseLayoutComponent;
import com.vellelia.yes.dev.formdesign2.ui.view.base.IDesignLayoutListener;
import com.vellelia.yes.dev.formdesign2.ui.view.base.ILayoutComponentSite;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.geometry.Point2D;
import javafx.scene.Node;
import javafx.scene.input.MouseEvent;

final class MoveGrabberClickHandler implements EventHandler<MouseEvent> {
	private BaseLayoutComponent component;
	private impl_MoveGrabber grabber;

	MoveGrabberClickHandler(impl_MoveGrabber grabber, BaseLayoutComponent component) {
		this.grabber = grabber;
		this.component = component;
	}

	@Override
	public final void handle(MouseEvent event) {
		MouseEvent mouseEvent = event;

		ILayoutComponentSite site = this.component.getSite();

		IDesignLayoutListener listener = site.getListener();

		listener.hideContextMenu();

		site.getSelectionModel().add(this.grabber.component, true);

		if (mouseEvent.isSecondaryButtonDown()) {
			listener = site.getListener();
			Node node = this.component.toNode();

			// Maps the event's local x and y through the component's node into screen coordinates,
			// which are what fireContextMenu receives.
			Point2D p = node.localToScreen(mouseEvent.getX(), mouseEvent.getY());

			listener.fireContextMenu(this.component, null, p.getX(), p.getY());

		}

		mouseEvent.consume();
	}
}
