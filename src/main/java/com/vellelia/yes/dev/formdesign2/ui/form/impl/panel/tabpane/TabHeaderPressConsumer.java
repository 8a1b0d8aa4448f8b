/*
 * Consumes each mouse press that bubbles to the header; the header's press filter has already run
 * by then.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.impl.panel.tabpane;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class TabHeaderPressConsumer implements EventHandler<MouseEvent>
{
	private impl_TabPaneHeader header = null;
	
	TabHeaderPressConsumer(impl_TabPaneHeader _header)
	{
		this.header = _header;
	}
	
	@Override
	public final void handle(MouseEvent e)
	{
		e.consume();
	}
}
