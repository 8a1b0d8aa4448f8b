/*
 * Consumes each mouse press that bubbles to a tab item, so it does not reach the header's
 * handlers.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.impl.panel.tabpane;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class TabItemPressConsumer implements EventHandler<MouseEvent>
{
	private impl_TabPaneItem item;

	TabItemPressConsumer(impl_TabPaneItem _item)
	{
		this.item = _item;
	}

	@Override
	public final void handle(MouseEvent e)
	{
		e.consume();
	}

}
