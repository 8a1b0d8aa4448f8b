/*
 * Creates the running pane in a background JavaFX Task and sets it as the active workspace's
 * client, then on the FX thread shows the running view or returns to the editor. Errors are caught
 * and kept, so succeeded() handles both outcomes.
 */
package com.vellelia.yes.dev.runmode;

import com.vellelia.yes.dev.DesignWorkspace;
import com.vellelia.yes.fxapp.ui.dialog.ExceptionDialog;

import javafx.concurrent.Task;

public class StartRunTask extends Task<Boolean> {

	/**
	 * Written by call() and read by succeeded(); because call() catches Throwable, the task never
	 * reaches failed().
	 */
	private boolean initedSucceeded = false;
	
	private Throwable e=null;

	@Override
	protected Boolean call() throws Exception {

		try {
			DesignWorkspace.getActiveWorkspace().setClient(RunningPile.getInstance().createRunningPane());
		} catch (Throwable e) {
			this.e=e;
			this.initedSucceeded = false;

			return false;
		}
		this.initedSucceeded = true;
		return true;
	}

	@Override
	protected void succeeded() {

		if (initedSucceeded) {

			DesignWorkspace.getActiveWorkspace().getProgressInd().hide();

			DesignWorkspace.getActiveWorkspace().showRunning();

		} else {

			DesignWorkspace.getActiveWorkspace().setInRunningMode(false);

			RunningEnv.getInstance().plusNumber();

			DesignWorkspace.getActiveWorkspace().getProgressInd().hide();

			DesignWorkspace.getActiveWorkspace().showEditor();

			ExceptionDialog.showException(DesignWorkspace.getActiveWorkspace().getCenter(), e);

		}

	}

}
