/*
 * Consumes each mouse release that bubbles to a tab item, so it does not reach the header's
 * handlers.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.impl.panel.tabpane;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class TabItemReleaseConsumer implements EventHandler<MouseEvent>
{
	private impl_TabPaneItem item;

	TabItemReleaseConsumer(impl_TabPaneItem _item)
	{
		this.item = _item;
	}

	@Override
	public final void handle(MouseEvent e)
	{
		e.consume();
	}

}
