/*
 * Key handler for the assistance-node collection dialog that swallows Escape whenever the dialog's
 * denyEscapeClose returns true, so that key press goes no further. Any other key, or Escape when
 * allowed, passes through untouched.
 */
package com.vellelia.yes.dev.prop.editor.dialog.bpmdialog.impl;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;

final class CollectionDialogEscapeHandler implements EventHandler<KeyEvent>
{
	private impl_AssistanceNodeCollectionDialog collectionDialog;

	CollectionDialogEscapeHandler(impl_AssistanceNodeCollectionDialog collectionDialog)
	{
		this.collectionDialog = collectionDialog;
	}

	@Override
	public final void handle(KeyEvent event)
	{
		KeyEvent keyEvent = event;
		if (keyEvent.getCode() == KeyCode.ESCAPE)
		{
			if (this.collectionDialog.denyEscapeClose())
			{
				keyEvent.consume();
				return;
			}
		}
	}
}
