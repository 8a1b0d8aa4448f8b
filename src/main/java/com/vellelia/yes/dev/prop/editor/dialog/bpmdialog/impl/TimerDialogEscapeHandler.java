/*
 * Key handler for the timer dialog: Escape is consumed when the dialog's denyEscapeClose says so,
 * which stops the key from reaching further handlers. Other keys and allowed Escape presses pass
 * on unchanged.
 */
package com.vellelia.yes.dev.prop.editor.dialog.bpmdialog.impl;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;

final class TimerDialogEscapeHandler implements EventHandler<KeyEvent>
{
	private impl_TimerDialog timerDialog;

	TimerDialogEscapeHandler(impl_TimerDialog timerDialog)
	{
		this.timerDialog = timerDialog;
	}

	@Override
	public final void handle(KeyEvent event)
	{
		KeyEvent keyEvent = event;
		if (keyEvent.getCode() == KeyCode.ESCAPE)
		{
			if (this.timerDialog.denyEscapeClose())
			{
				keyEvent.consume();
				return;
			}
		}
	}
}
