/*
 * Switches the editor to doProcessAspect on every event, without looking at the event's source or
 * type.
 */
package com.vellelia.yes.dev.formdesign2;

import javafx.event.Event;
import javafx.event.EventHandler;

final class ProcessAspectSwitchHandler implements EventHandler<Event>{
	private FormEditor2 editor;
	
	ProcessAspectSwitchHandler(FormEditor2 editor) {
		this.editor = editor;
	}

	public final void handle(Event event) {
		editor.changeAsepect(editor.doProcessAspect);
	}
}
