/*
 * Makes the UI aspect current and focuses the editor whenever the form UI tab's selection changes.
 * If the first tab is selected and the load flag is set, it calls disposeUnAndReButtonDisable and
 * clears the form's selection. Otherwise it disables the workspace's undo and redo buttons.
 */
package com.vellelia.yes.dev.formdesign2;

import com.vellelia.yes.dev.DesignWorkspace;
import com.vellelia.yes.dev.IWorkspace;
import com.vellelia.yes.dev.MainToolPane;

import javafx.event.Event;
import javafx.event.EventHandler;

final class EditorUiTabHandler implements EventHandler<Event>{
	private IWorkspace workspace;
	private FormEditor2 editor;
	
	EditorUiTabHandler(FormEditor2 editor,IWorkspace workspace) {
		this.editor = editor;
		this.workspace = workspace;
	}

	public final void handle(Event event) {
		editor.changeAsepect(editor.uiAspect);
		try {
			event.getSource();
			
			editor.requestFocus();
			// The workspace must be a DesignWorkspace; otherwise the ClassCastException is caught
			// and printed below.
			MainToolPane mainToolPane = ((DesignWorkspace) workspace).getToolPane();
			if(editor.getTabs().get(0).isSelected() && editor.load)
			{
				editor.disposeUnAndReButtonDisable();
				
				editor.uiAspect.getForm().getSelectionModel().clear();
				
			}
			else
			{
				
				mainToolPane.getUndoButton().setDisable(true);
				mainToolPane.getRedoButton().setDisable(true);
			}
			
			// The flag is set after each event, so the first branch above can run from the second
			// event on.
			editor.load = true;
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
}
