/*
 * Runs when the header's add button is pressed and calls the header's newItem, which reports the
 * request to the container's site listener.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.impl.panel.tabpane;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class TabNewItemHandler implements EventHandler<ActionEvent>
{
	private impl_TabPaneHeader header = null;

	TabNewItemHandler(impl_TabPaneHeader _header)
	{
		this.header = _header;
	}
	
	@Override
	public final void handle(ActionEvent e)
	{
		header.newItem();
	}
}
