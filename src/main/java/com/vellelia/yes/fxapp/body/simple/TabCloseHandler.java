/*
 * Tab close request handler: for a tab whose content is a Form, it asks the form whether it may
 * close and consumes the event to keep the tab open when the form refuses.
 */
package com.vellelia.yes.fxapp.body.simple;

import com.vellelia.yes.fxapp.Form;
import com.vellelia.yigo.view.model.component.container.IContainerPane;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.control.Tab;

final class TabCloseHandler implements EventHandler<Event> {

	private SimpleContainer container;

	TabCloseHandler(SimpleContainer container) {
		this.container = container;
	}

	@Override
	public final void handle(Event event) {
		Tab tab = (Tab) event.getTarget();
		// The content is cast to IContainerPane before the Form test, so any tab content that is
		// not an IContainerPane fails here.
		IContainerPane containerPane = (IContainerPane) tab.getContent();
		if (!(containerPane instanceof Form)) {
			return;
		}
		Form form = (Form) tab.getContent();
		try {
			if (!form.fireClose()) {
				event.consume();
				return;
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

}
