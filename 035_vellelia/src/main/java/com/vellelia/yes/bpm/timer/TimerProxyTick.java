package com.vellelia.yes.bpm.timer;

import java.util.TimerTask;

/**
 * Timer callback that delegates to TimerProxy.run() on the Timer thread.
 */
final class TimerProxyTick extends TimerTask {
	@Override
	public final void run() {
		TimerProxy.run();
	}
}
