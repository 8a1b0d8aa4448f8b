/*
 * Makes the do aspect current on every selection change of its tab, loads it when the tab becomes
 * selected and saves it when deselected, printing any failure.
 */
package com.vellelia.yes.dev.formdesign2;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.control.Tab;

final class DoTabSelectHandler implements EventHandler<Event>{
	private FormEditor2 editor;
	
	DoTabSelectHandler(FormEditor2 editor) {
		this.editor = editor;
	}

	public final void handle(Event event) {
		editor.changeAsepect(editor.doAspect);
		try {
			Object source = event.getSource();
			Tab tab = (Tab) source;
			editor.requestFocus();
			if(tab.isSelected()) {
				editor.doAspect.load();
			}else
				editor.doAspect.save();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		
	}
}
