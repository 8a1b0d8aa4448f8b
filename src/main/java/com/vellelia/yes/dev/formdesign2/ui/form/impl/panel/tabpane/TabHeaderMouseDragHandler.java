/*
 * Forwards each mouse-drag event caught by the header's capture-phase filter to mouseDragged,
 * which updates the drop highlight.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.impl.panel.tabpane;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class TabHeaderMouseDragHandler implements EventHandler<MouseEvent>
{
	private impl_TabPaneHeader header = null;
	
	TabHeaderMouseDragHandler(impl_TabPaneHeader _header)
	{
		this.header = _header;
	}
	
	@Override
	public final void handle(MouseEvent e)
	{
		header.mouseDragged(e);
	}
}
