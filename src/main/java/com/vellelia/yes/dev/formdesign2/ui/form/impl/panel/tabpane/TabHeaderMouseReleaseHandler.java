/*
 * Forwards each mouse-release event caught by the header's capture-phase filter to mouseReleased,
 * which reports any finished move.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.impl.panel.tabpane;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class TabHeaderMouseReleaseHandler implements EventHandler<MouseEvent>
{
	private impl_TabPaneHeader header = null;
	
	TabHeaderMouseReleaseHandler(impl_TabPaneHeader _header)
	{
		this.header = _header;
	}
	
	@Override
	public final void handle(MouseEvent e)
	{
		header.mouseReleased(e);
	}
}
