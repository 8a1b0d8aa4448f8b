/*
 * Commits an IExEditor's value to the DataInfoPane when the editor loses focus.
 */
package com.vellelia.yes.dev.permissionfilter;

import com.vellelia.yes.design.basis.fxext.control.IExEditor;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

@SuppressWarnings({ "rawtypes", "unchecked" })
final class ExEditorFocusListener2 implements ChangeListener {

	private DataInfoPane pane = null;
	private IExEditor exEditor = null;

	public ExEditorFocusListener2(DataInfoPane pane, IExEditor exEditor) {
		this.pane = pane;
		this.exEditor = exEditor;
	}

	@Override
	public final void changed(ObservableValue observable, Object oldV, Object newV) {
		// The observed value is a focus flag. Only the change to false (focus lost) sends the
		// editor's id and value to fireAttributeChanged, so gaining focus commits nothing.
		boolean bool = (Boolean) newV;
		if (!bool) {
			pane.fireAttributeChanged(exEditor.getId(), exEditor.getEditorValue());
		}
	}
}
