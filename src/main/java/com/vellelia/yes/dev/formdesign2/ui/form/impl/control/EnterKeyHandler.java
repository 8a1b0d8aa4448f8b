/*
 * Ends in-place editing of the editor's component when Enter is pressed; other keys are ignored,
 * and the event is never consumed.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.impl.control;

import javafx.event.EventHandler;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;

final class EnterKeyHandler implements EventHandler<KeyEvent>
{
	private impl_InplaceEditor editor = null;
	EnterKeyHandler(impl_InplaceEditor editor)
	{
		this.editor = editor;
	}
	@Override
	public final void handle(KeyEvent event)
	{
		if( event.getCode()==KeyCode.ENTER )
		{
			editor.component.endEdit();
		}
	}
}
