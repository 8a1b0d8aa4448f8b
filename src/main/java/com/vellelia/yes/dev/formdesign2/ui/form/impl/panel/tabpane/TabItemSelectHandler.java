/*
 * On a click on a tab, passes the item's index, as set by the header's last layout, to the tab
 * panel's setSelectedIndex and selectComponentAt, then consumes the click.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.impl.panel.tabpane;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class TabItemSelectHandler implements EventHandler<MouseEvent>
{
	private impl_TabPaneItem item;

	TabItemSelectHandler(impl_TabPaneItem _item)
	{
		this.item = _item;
	}

	@Override
	public final void handle(MouseEvent e)
	{
		item.tabPane.setSelectedIndex(item.index);
		item.tabPane.selectComponentAt(item.index);
		e.consume();
	}

}
