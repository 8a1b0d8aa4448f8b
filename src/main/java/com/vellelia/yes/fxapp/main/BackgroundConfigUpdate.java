/*
 * Builds a ConfigUpdateTask from the starter, update data and config sub-path, and runs it on a
 * fresh thread each time start is called.
 */
package com.vellelia.yes.fxapp.main;

import com.vellelia.yes.start.IStarter;
import com.vellelia.yes.start.data.UpdateData;

public class BackgroundConfigUpdate {
	static int MAX_ATTEMPTS = 10;

	private ConfigUpdateTask task = null;

	public BackgroundConfigUpdate(IStarter starter, UpdateData updateData, String configSubPath) {
		task = new ConfigUpdateTask(this, starter, updateData, configSubPath);
	}

	public void start() {
		Thread thread = new Thread(task);
		thread.start();
	}
}
