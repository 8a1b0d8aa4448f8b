/*
 * Sends a keep-session request to the server at most once per tick, and only when setKeep(true)
 * was called since the previous tick. The flag is reset after each attempt, whether it succeeded
 * or failed. The timer thread is a daemon and close cancels it.
 */
package com.vellelia.yes.fxapp.timer;

import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.proxy.IServiceProxy;
import com.vellelia.yigo.view.proxy.ServiceProxyFactory;

import java.util.Timer;
import java.util.TimerTask;

public class AppSessionTimer {
	
	boolean keep = false;
	
	private Timer sessionTimer = null;
	
	/**
	 * 10 * 60 * 1000 ms is ten minutes, used both before the first check and between checks.
	 */
	private final long delay = 10 * 60 * 1000;
	
	private final long period = 10 * 60 * 1000;
	
	private boolean needStart = true;
	
    public void start(final VE ve) {
    	sessionTimer = new Timer("Keep_Session_Timer", true);
    	sessionTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				if (keep) {
					try {
						IServiceProxy proxy = ServiceProxyFactory.getInstance().newProxy(ve);
						proxy.keepSession();
					} catch (Throwable e) {
						e.printStackTrace();
					} finally {
						keep = false;
					}
				}
			}
    	}, delay, period);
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
		return needStart;
	}

	public void setNeedStart(boolean needStart) {
		this.needStart = needStart;
	}

}
