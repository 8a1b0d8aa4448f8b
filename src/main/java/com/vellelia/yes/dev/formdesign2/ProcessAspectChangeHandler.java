/*
 * Makes the editor's doProcessAspect the current aspect whenever the event fires; the event itself
 * is not read.
 */
package com.vellelia.yes.dev.formdesign2;

import javafx.event.Event;
import javafx.event.EventHandler;

final class ProcessAspectChangeHandler implements EventHandler<Event>{
	private FormEditor2 editor;
	
	ProcessAspectChangeHandler(FormEditor2 editor) {
		this.editor = editor;
	}

	public final void handle(Event event) {
		editor.changeAsepect(editor.doProcessAspect);
	}
}
