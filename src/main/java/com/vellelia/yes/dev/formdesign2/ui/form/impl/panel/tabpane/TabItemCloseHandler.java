/*
 * Handles a click on a tab's close region by asking the item to report its removal, then consumes
 * the click so the tab's select handler never runs.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.impl.panel.tabpane;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class TabItemCloseHandler implements EventHandler<MouseEvent>
{
	private impl_TabPaneItem item;

	TabItemCloseHandler(impl_TabPaneItem _item)
	{
		this.item = _item;
	}

	@Override
	public final void handle(MouseEvent e)
	{
		item.closeItem();
		e.consume();
	}

}
