/*
 * Keeps the editor's active aspect in step with the selected tab. On each change of the selected
 * index, it takes the new tab's content as the aspect and tells the workspace that the editor
 * changed.
 */
package com.vellelia.yes.dev.excel.export.template;

import com.vellelia.yes.design.basis.plugin.IAspect;
import com.vellelia.yes.dev.IWorkspace;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.control.Tab;

final class TabSelectionListener implements ChangeListener<Number>{
	private ExcelExportTemplateEditor editor;
	private IWorkspace workspace;
	TabSelectionListener(ExcelExportTemplateEditor editor, IWorkspace workspace){
		this.editor = editor;
		this.workspace = workspace;
	}
	@Override
	public final void changed(ObservableValue<? extends Number> observable, Number oldValue, Number newValue) {
		// The cast holds because tab content is set from aspect.toNode(), and the body aspect's
		// toNode returns the aspect itself.
		this.editor.activeAspect = (IAspect) this.editor.getTabs().get(newValue.intValue()).getContent();
		this.workspace.fireEditorChanged(this.editor);
	}
}
