/*
 * Consumes each mouse-drag event that bubbles up to the header, so it never reaches the header's
 * ancestors.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.impl.panel.tabpane;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class TabHeaderDragConsumer implements EventHandler<MouseEvent>
{
	private impl_TabPaneHeader header = null;
	
	TabHeaderDragConsumer(impl_TabPaneHeader _header)
	{
		this.header = _header;
	}
	
	@Override
	public final void handle(MouseEvent e)
	{
		e.consume();
	}
}
