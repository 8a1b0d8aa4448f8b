/*
 * Lets a form in a tab veto its own closing: when the form's fireClose returns false, the event is
 * consumed.
 */
package com.vellelia.yes.fxapp.body.classic;

import com.vellelia.yes.fxapp.Form;
import com.vellelia.yigo.view.model.component.container.IContainerPane;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.control.Tab;

final class TabCloseHandler implements EventHandler<Event> {
	private ClassicContainer container;
	
	TabCloseHandler(ClassicContainer container) {
		this.container = container;
	}
	
	@Override
	public final void handle(Event event) {
		Tab tab = (Tab)event.getTarget();
		// Only content that is a Form is asked; other tab content is left alone and the event is
		// not consumed.
		if ((IContainerPane)tab.getContent() instanceof Form) {
			Form form = (Form)tab.getContent();
			try {
				// If fireClose throws, the stack trace is printed and the event is not consumed.
				if (!form.fireClose()) event.consume();
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}
}
