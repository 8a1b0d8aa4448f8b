/*
 * handleTask reads the waiting rows in the caller's thread and hands them to one daemon thread,
 * which runs them in row order. getTask maps the type part of a key to a handler; only the
 * dictionary type has one. Each task gets its own context, closed afterwards whether or not the
 * task failed, and a failure is logged without stopping the rest.
 */
package com.vellelia.yes.mid.backgroundtask;

import com.vellelia.pub.mid.dict.DictMaintainProxy;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs, at start, the background tasks still waiting in BACKGROUND_TASK (the row "#" is no task),
 * one after the other in a thread of their own, each through the IBackgroundTask of its type.
 */
public class BackgroundTask {

	private IBackgroundTask getTask(String type) {
		if (DictMaintainProxy.DIC_STRUCT_FLAG.equals(type)) {
			return new DictMaintainProxy();
		}
		return null;
	}

	public void handleTask(DefaultContext context) throws Throwable {
		// Without a data source there is no table to read.
		if (context.getVE().getDSN() == null) {
			return;
		}
		DataTable table = context.getDBManager().execPrepareQuery(
				"select TaskKey, UserData from BACKGROUND_TASK where TaskKey<>?", "#");
		// The rows are copied into arrays, so the thread does not use the table or the caller's
		// context.
		final List<String[]> tasks = new ArrayList<String[]>();
		for (int i = 0; i < table.size(); i++) {
			tasks.add(new String[] { table.getString(i, "TaskKey"), table.getString(i, "UserData") });
		}
		if (tasks.isEmpty()) {
			return;
		}
		final MidVE ve = context.getVE();
		Thread thread = new Thread(() -> {
			for (String[] task : tasks) {
				// The type is the text before the first '#': "X#k" gives "X". A key without '#'
				// makes indexOf return -1, max turns that into 0, and the empty type finds no
				// handler.
				String type = task[0].substring(0, Math.max(task[0].indexOf('#'), 0));
				IBackgroundTask handler = getTask(type);
				if (handler == null) {
					LogSvr.getInstance().error("No background task of the type " + type + " for " + task[0]);
					continue;
				}
				DefaultContext taskContext = new DefaultContext(ve);
				try {
					handler.doTask(task[1], taskContext);
				} catch (Throwable e) {
					LogSvr.getInstance().error("Background task " + task[0] + " failed", e);
				} finally {
					try {
						taskContext.close();
					} catch (Throwable e) {
						LogSvr.getInstance().error("Background task " + task[0] + " failed", e);
					}
				}
			}
		}, "BackgroundTask");
		// As a daemon thread it does not keep the JVM running on its own.
		thread.setDaemon(true);
		thread.start();
	}
}
