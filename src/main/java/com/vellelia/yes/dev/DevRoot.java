/*
 * Shows a progress indicator while a BackgroundInit runs on its own thread. Once setWorkspace is
 * called, the indicator is replaced by the DesignWorkspace. The show and hide methods swap between
 * the two, and the edit commands are passed on to the workspace.
 */
package com.vellelia.yes.dev;

import javafx.scene.layout.StackPane;

public class DevRoot extends StackPane implements IProgressInd {

	private DesignWorkspace workspace = null;

	private ProgressIndPane pi = null;

	public DevRoot() {
		pi = new ProgressIndPane();
		getChildren().add(pi);

		// Starting the initializer on a new thread lets the constructor return at once, so the
		// indicator stays visible while it runs.
		BackgroundInit init = new BackgroundInit(this);
		new Thread(init).start();
	}

	public void setWorkspace(DesignWorkspace workspace) {
		getChildren().remove(pi);

		this.workspace = workspace;
		// The workspace gets this root as its progress indicator, so its show and hide calls put
		// the spinner back in place of the workspace.
		workspace.setProgressInd(this);
		getChildren().add(workspace);
	}

	@Override
	public void show() {
		if (workspace != null) {
			getChildren().remove(workspace);
		}

		getChildren().add(pi);
	}

	@Override
	public void hide() {
		getChildren().remove(pi);

		if (workspace != null) {
			getChildren().add(workspace);
		}
	}

	/**
	 * Returns true while no workspace is set; otherwise the workspace decides.
	 */
	public boolean closable() {
		if (workspace != null) {
			return workspace.closable();
		}

		return true;
	}

	public void fireDelete() {
		// the Delete shortcut can fire while the workspace is still loading
		if (workspace != null) {
			workspace.fireDelete();
		}
	}
	
	public void fireCopy() {
		workspace.fireCopy();
	}

	public void firePaste() {
		workspace.firePaste();
	}
	
	public void fireCut() {
		workspace.fireCut();
	}
	
	public void fireUndo() {
		workspace.fireUndo();
	}
	
	public void fireRedo() {
		workspace.fireRedo();
	}
}
