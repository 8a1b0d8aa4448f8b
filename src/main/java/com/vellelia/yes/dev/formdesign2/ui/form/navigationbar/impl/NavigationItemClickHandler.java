/*
 * On a mouse event, focuses the navigation bar, hides the design site's context menu, and adds
 * whichever of the bar's left, center or right items lies under the pointer to the site's
 * selection model.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.navigationbar.impl;

import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.model.DesignFormSelectionModel2;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class NavigationItemClickHandler implements EventHandler<MouseEvent> {

	private impl_NavigationBar2 navigationBar;

	private BaseDesignComponent2 component;

	NavigationItemClickHandler(impl_NavigationBar2 navigationBar, BaseDesignComponent2 component) {
		super();
		this.navigationBar = navigationBar;
		this.component = component;
	}

	@Override
	public final void handle(MouseEvent me) {

		// Requesting focus lets the bar receive later key events.
		navigationBar.requestFocus();
		this.component.getSite().getListener().hideContextMenu();
		DesignFormSelectionModel2 selectionModel = component.getSite().getSelectionModel();

		// 选中鼠标所在的导航项
		if (null != navigationBar.leftItem && navigationBar.leftItem.contains(me.getX(), me.getY())) {
			// Items are tested left, then center, then right, and the first whose bounds contain
			// the point is selected; null items are skipped. The point comes from the event, so it
			// is relative to the node this handler is registered on.
			selectionModel.add(navigationBar.leftItem, false);
		} else if (null != navigationBar.centerItem && navigationBar.centerItem.contains(me.getX(), me.getY())) {
			selectionModel.add(navigationBar.centerItem, false);
		} else if (null != navigationBar.rightItem && navigationBar.rightItem.contains(me.getX(), me.getY())) {
			selectionModel.add(navigationBar.rightItem, false);
		}

		// Consumed even when no item was hit, so the event never reaches parent handlers.
		me.consume();
	}
}
