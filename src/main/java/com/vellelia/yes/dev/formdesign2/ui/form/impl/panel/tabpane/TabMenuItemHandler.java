/*
 * Handles a choice in the header's tab list menu: reads the tab position stored as the menu item's
 * user data when the menu was built, and passes it to the tab panel's setSelectedIndex and
 * selectComponentAt.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.impl.panel.tabpane;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.MenuItem;

final class TabMenuItemHandler implements EventHandler<ActionEvent>
{
	private impl_TabPaneHeader header = null;
	
	TabMenuItemHandler(impl_TabPaneHeader _header)
	{
		this.header = _header;
	}
	
	@Override
	public final void handle(ActionEvent ae)
	{
		MenuItem mi = (MenuItem)ae.getSource();
		Integer idx = (Integer)mi.getUserData();
		header.tabPane.setSelectedIndex(idx.intValue());
		header.tabPane.selectComponentAt(idx.intValue());
	}
}
