package com.vellelia.yes.dev.formdesign2.ui.form.impl.panel.tabpane;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

/**
 * Opens the header's tab list menu at the click point, using screen coordinates.
 */
final class TabDropMenuHandler implements EventHandler<MouseEvent>
{
	private impl_TabPaneHeader header = null;
	
	TabDropMenuHandler(impl_TabPaneHeader _header)
	{
		this.header = _header;
	}
	
	@Override
	public final void handle(MouseEvent e)
	{
		header.menu.show(header.dropBtn, e.getScreenX(), e.getScreenY());
	}
}
