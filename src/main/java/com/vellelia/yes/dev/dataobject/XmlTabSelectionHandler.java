/*
 * Keeps the editor's XML view in step with tab switches: selecting the tab loads the XML aspect,
 * and leaving it updates the aspect.
 */
package com.vellelia.yes.dev.dataobject;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.control.Tab;

final class XmlTabSelectionHandler implements EventHandler<Event> {
	private DataObjectEditor editor;

	XmlTabSelectionHandler(DataObjectEditor editor) {
		this.editor = editor;
	}

	@Override
	public final void handle(Event event) {
		try {
			Tab tab = (Tab) event.getSource();
			if (tab.isSelected()) {
				this.editor.xmlAspect.load();
			} else {
				this.editor.xmlAspect.update();
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
}
