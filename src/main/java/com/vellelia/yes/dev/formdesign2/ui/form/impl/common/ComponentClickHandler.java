/*
 * Handles a mouse event on a design component: hides any open context menu, then selects the
 * grabber's component. If the secondary button is down, it also opens the context menu at the
 * pointer's screen position. The event is always consumed, so handlers further along never see it.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.impl.common;

import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignComponentSite2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignFormListener2;

import javafx.event.EventHandler;
import javafx.geometry.Point2D;
import javafx.scene.input.MouseEvent;

final class ComponentClickHandler implements EventHandler<MouseEvent> {
	private impl_MoveGrabber grabber = null;
	private BaseDesignComponent2 component = null;
	
	ComponentClickHandler(impl_MoveGrabber aGrabber,BaseDesignComponent2 aComponent){
		grabber = aGrabber;
		component = aComponent;
	}

	@Override
	public final void handle(MouseEvent me) {
		final IDesignComponentSite2 site = component.getSite();
		site.getListener().hideContextMenu();
		// The component selected is grabber.component, not the component whose site and node this
		// handler uses.
		site.getSelectionModel().add(grabber.component,true);
		if (me.isSecondaryButtonDown()) {
			//右键显示上下文菜单
			IDesignFormListener2 l = site.getListener();
			// Converts the event's local coordinates to screen coordinates so the menu opens under
			// the pointer.
			Point2D point = component.toNode().localToScreen(me.getX(), me.getY());
			l.fireContextMenu(component, null, point.getX(), point.getY());
		}
        me.consume();
	}
}
