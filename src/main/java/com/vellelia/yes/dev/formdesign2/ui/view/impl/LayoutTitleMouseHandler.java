/*
 * Selects the title's layout component through its site's selection model, then consumes the mouse
 * event so parent nodes do not handle it too.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.impl;

import com.vellelia.yes.dev.formdesign2.ui.view.base.BaseLayoutComponent;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class LayoutTitleMouseHandler implements EventHandler<MouseEvent> {
	private impl_LayoutTitle title;

	LayoutTitleMouseHandler(impl_LayoutTitle title) {
		this.title = title;
	}
	
	@Override
	public final void handle(MouseEvent event) {
		BaseLayoutComponent comp = this.title.component;
		comp.getSite().getSelectionModel().add(comp, true);
		event.consume();
	}

}
