/*
 * Key handler for the timer item collection dialog. When Escape is pressed and that dialog's
 * denyEscapeClose returns true, the event is consumed so it travels no further; in every other
 * case the handler does nothing.
 */
package com.vellelia.yes.dev.prop.editor.dialog.bpmdialog.impl;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;

final class TimerItemCollectionEscapeHandler implements EventHandler<KeyEvent>
{
	private impl_TimerItemCollectionDialog itemCollectionDialog;

	TimerItemCollectionEscapeHandler(impl_TimerItemCollectionDialog itemCollectionDialog)
	{
		this.itemCollectionDialog = itemCollectionDialog;
	}

	@Override
	public final void handle(KeyEvent event)
	{
		KeyEvent keyEvent = event;
		if (keyEvent.getCode() == KeyCode.ESCAPE)
		{
			if (this.itemCollectionDialog.denyEscapeClose())
			{
				keyEvent.consume();
				return;
			}
		}
	}
}
