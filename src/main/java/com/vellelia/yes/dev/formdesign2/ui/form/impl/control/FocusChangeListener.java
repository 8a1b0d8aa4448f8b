/*
 * Ends in-place editing of the editor's component when the editor loses focus, so leaving the
 * field finishes the edit the same way Enter does.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.impl.control;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class FocusChangeListener implements ChangeListener<Boolean>
{
	private impl_InplaceEditor editor = null;
	FocusChangeListener(impl_InplaceEditor editor)
	{
		this.editor = editor;
	}
	@Override
	public final void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue)
	{
		Boolean focus = newValue;
		// Only a change to false acts; gaining focus does nothing.
		if( focus==false )
		{
			editor.component.endEdit();
		}
	}
}
