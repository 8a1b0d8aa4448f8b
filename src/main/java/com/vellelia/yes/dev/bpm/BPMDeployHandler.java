package com.vellelia.yes.dev.bpm;

import com.vellelia.yes.dev.IWorkspace;
import com.vellelia.yes.fxapp.ui.dialog.ExceptionDialog;

import javafx.event.Event;
import javafx.event.EventHandler;

/**
 * Marks the editor as deployed and updates the tree caption.
 */
final class BPMDeployHandler implements EventHandler<Event> {
	private BPMEditor editor;
	private IWorkspace workspace;

	BPMDeployHandler(BPMEditor editor, IWorkspace workspace) {
		this.editor = editor;
		this.workspace = workspace;
	}

	@Override
	public final void handle(Event event) {
		try {
			this.editor.deploy();
		} catch (Throwable e) {
			e.printStackTrace();
			ExceptionDialog.showException(workspace, e);
			return;
		}
		// These steps run only after deploy succeeded, so the button is disabled and the caption marked
		// deployed.
		this.editor.deploy.setDisable(true);
		this.editor.isDeploy = true;
		this.editor.fireFormCaptionChanged();
	}
}
