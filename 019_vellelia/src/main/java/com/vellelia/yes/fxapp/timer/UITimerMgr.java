/*
 * Keeps named UI timer tasks in a map created on the first addTimer, and forwards start, stop and
 * status queries to the task stored under a key; an unknown key, or any call before a timer was
 * added, does nothing or reports not started.
 */
package com.vellelia.yes.fxapp.timer;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class UITimerMgr {
	
	private HashMap<String, UITimerTask> timers = null;
	
	public void addTimer(String key, UITimerTask task) {
		if (timers == null) {
			timers = new HashMap<String, UITimerTask>();
		}
		timers.put(key, task);
	}
	
	public void clear() {
		if (timers != null) {
			Iterator<Map.Entry<String, UITimerTask>> it = timers.entrySet().iterator();
			Map.Entry<String, UITimerTask> e = null;
			while (it.hasNext()) {
				e = it.next();
				UITimerTask task = e.getValue();
				// Each task is cleaned first, which cancels its own timer, so removed tasks stop
				// firing instead of running on unseen.
				task.clean();
			}
			this.timers.clear();
		}
	}
	
	public void startTimerTask(String key) {
		if (this.timers != null) {
			UITimerTask t = this.timers.get(key);
			if (t != null) {
				t.start();
			}
		}
	}
	
	public void stopTimerTask(String key) {
		if (this.timers != null) {
			UITimerTask t = this.timers.get(key);
			if (t != null) {
				t.stop();
			}
		}
	}
	
	public boolean isTimerTaskStarted(String key) {
		boolean started = false;
		if (this.timers != null) {
			UITimerTask t = this.timers.get(key);
			if (t != null) {
				started = t.isStarted();
			}
		}
		return started;
	}

}
