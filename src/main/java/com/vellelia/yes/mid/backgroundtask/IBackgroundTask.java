package com.vellelia.yes.mid.backgroundtask;

import com.vellelia.yigo.mid.base.DefaultContext;

/**
 * A kind of background task: runs one waiting task of its type, given the task's data (the
 * UserData of its BACKGROUND_TASK row), and removes the row when done.
 */
public interface IBackgroundTask {

	/**
	 * A throw is logged by BackgroundTask and the next task still runs.
	 */
	void doTask(String data, DefaultContext context) throws Throwable;
}
