/*
 * On each change of the selected tab index, makes that tab's content the editor's active aspect
 * and then tells the workspace that the editor changed.
 */
package com.vellelia.yes.dev.report;

import com.vellelia.yes.design.basis.plugin.IAspect;
import com.vellelia.yes.dev.IWorkspace;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.control.Tab;

final class ReportEditorTabListener implements ChangeListener<Number> {

	private ReportEditor editor;
	private IWorkspace workspace;

	ReportEditorTabListener(ReportEditor editor, IWorkspace workspace) {
		this.editor = editor;
		this.workspace = workspace;
	}

	@Override
	public final void changed(ObservableValue value, Number oldValue, Number newValue) {
		Number selectedIndex = newValue;
		// Every tab's content must implement IAspect. The index must lie within the tab list; -1,
		// for example, makes get throw.
		this.editor.activeAspect = (IAspect) this.editor.getTabs().get(selectedIndex.intValue()).getContent();

		// This runs after activeAspect is set, so the workspace is notified with the new aspect
		// already in place.
		this.workspace.fireEditorChanged(this.editor);
	}
}
