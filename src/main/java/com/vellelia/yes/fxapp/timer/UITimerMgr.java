/*
 * Keeps UITimerTasks by event key in a map made on the first addTimer. It passes start, stop and
 * started queries on to them. Unknown keys, and calls made before any task is added, do nothing or
 * return false. Adding under a key that is already used replaces the task held there. clear()
 * cleans every task, which cancels its timer, and then empties the map.
 */
package com.vellelia.yes.fxapp.timer;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class UITimerMgr {

	private HashMap<String, UITimerTask> timers = null;

	public void addTimer(String eventKey, UITimerTask task) {
		if (timers == null) {
			timers = new HashMap<String, UITimerTask>();
		}

		timers.put(eventKey, task);
	}

	public void clear() {
		if (timers == null) {
			return;
		}

		Iterator<Map.Entry<String, UITimerTask>> iter = timers.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<String, UITimerTask> entry = iter.next();
			UITimerTask task = entry.getValue();
			task.clean();
		}

		timers.clear();
	}

	public void startTimerTask(String eventKey) {
		if (timers != null) {
			UITimerTask task = timers.get(eventKey);
			if (task != null) {
				task.start();
			}
		}
	}

	public void stopTimerTask(String eventKey) {
		if (timers != null) {
			UITimerTask task = timers.get(eventKey);
			if (task != null) {
				task.stop();
			}
		}
	}

	public boolean isTimerTaskStarted(String eventKey) {
		boolean isStarted = false;

		if (timers != null) {
			UITimerTask task = timers.get(eventKey);
			if (task != null) {
				isStarted = task.isStarted();
			}
		}

		return isStarted;
	}
}
