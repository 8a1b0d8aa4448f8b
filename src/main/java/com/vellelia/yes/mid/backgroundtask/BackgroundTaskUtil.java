package com.vellelia.yes.mid.backgroundtask;

import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.connection.IDBManager;

/**
 * Records background tasks in the table BACKGROUND_TASK, so that a task still waiting when the
 * server stops runs at the next start (BackgroundTask). A task's key is "<type>#<key>".
 */
public class BackgroundTaskUtil {

	/** Records the task (its data replaces that of a task of the same type and key). */
	public static void addBackgroundTask(String key, String type, String data, DefaultContext context) throws Throwable {
		String taskKey = type + '#' + key;
		IDBManager dbManager = context.getDBManager();
		// Update first and insert only when no row matched, so a type and key hold one row with
		// the latest data.
		if (dbManager.execPrepareUpdate("update BACKGROUND_TASK set UserData=? where TaskKey=?", data, taskKey) == 0) {
			dbManager.execPrepareUpdate("insert into BACKGROUND_TASK(TaskKey, UserData) values(?,?)", taskKey, data);
		}
	}

	/** Removes the task of the key "<type>#<key>". */
	public static void deleteBackgroundTask(String taskKey, DefaultContext context) throws Throwable {
		// Takes the full TaskKey, not the separate key and type that addBackgroundTask takes.
		context.getDBManager().execPrepareUpdate("delete from BACKGROUND_TASK where TaskKey=?", taskKey);
	}
}
