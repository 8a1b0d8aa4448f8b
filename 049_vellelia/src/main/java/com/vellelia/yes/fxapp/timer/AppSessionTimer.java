/*
 * Keeps the server session alive: start() runs a KeepSessionTask on a daemon timer every ten
 * minutes, after a first ten-minute wait, and a tick calls the server only if setKeep(true) came
 * before it.
 */
package com.vellelia.yes.fxapp.timer;

import com.vellelia.yigo.tools.ve.VE;

import java.util.Timer;

public class AppSessionTimer {
	/**
	 * Read and reset to false by KeepSessionTask on each tick, so each setKeep(true) gives at most
	 * one keep-alive call.
	 */
	boolean keep = false;

	private Timer sessionTimer = null;
	/**
	 * 10 * 60 * 1000 ms = 600000 ms, ten minutes; period uses the same value.
	 */
	private final long delay = 10 * 60 * 1000;
	private final long period = 10 * 60 * 1000;
	private boolean needStart = true;

	public void start(VE ve) {
		sessionTimer = new Timer("Keep_Session_Timer", true);
		sessionTimer.schedule(new KeepSessionTask(this, ve), delay, period);
	}

	public void close() {
		if (sessionTimer != null) {
			sessionTimer.cancel();
			sessionTimer = null;
		}
	}

	public void setKeep(boolean keep) {
		this.keep = keep;
	}
	
	public boolean needStart() {
		return this.needStart;
	}
	
	public void setNeedStart(boolean need) {
		this.needStart = need;
	}
}
