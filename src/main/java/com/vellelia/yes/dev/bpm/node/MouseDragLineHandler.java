/*
 * While a line is pending (hasNewLine), moves the end of the preview line newLinePath to each drag
 * position so it follows the pointer.
 */
package com.vellelia.yes.dev.bpm.node;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class MouseDragLineHandler  implements EventHandler<MouseEvent> {
	private DesignProcessDefinition definition;
	
	MouseDragLineHandler(DesignProcessDefinition definition) {
		this.definition = definition;
	}

	@Override
	public final void handle(MouseEvent ev) {
		if (this.definition.hasNewLine) {
			this.definition.newLinePath.setEndX(ev.getX());
			this.definition.newLinePath.setEndY(ev.getY());
		}
	}

}
