/*
 * Forwards each mouse-press event caught by the header's capture-phase filter to mousePressed,
 * which records the pressed tab.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.impl.panel.tabpane;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class TabHeaderMousePressHandler implements EventHandler<MouseEvent>
{
	private impl_TabPaneHeader header = null;
	
	TabHeaderMousePressHandler(impl_TabPaneHeader _header)
	{
		this.header = _header;
	}
	
	@Override
	public final void handle(MouseEvent e)
	{
		header.mousePressed(e);
	}
}
