/*
 * When the title is pressed, selects the form component that owns it through the site's selection
 * model. The press is consumed so nodes beneath the title do not also react.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.impl;

import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class TitleMousePressedHandler implements EventHandler<MouseEvent> {
	private impl_FormTitle title;

	TitleMousePressedHandler(impl_FormTitle title) {
		this.title = title;
	}

	@Override
	public final void handle(MouseEvent mouseEvent) {
		MouseEvent me = mouseEvent;
		
		BaseDesignComponent2 component = this.title.component;
		component.getSite().getSelectionModel().add(component, true);

		me.consume();
	}
}
