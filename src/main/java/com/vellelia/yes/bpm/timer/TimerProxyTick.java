package com.vellelia.yes.bpm.timer;

import java.util.TimerTask;

/**
 * Timer callback that runs a TimerProxyWorker pass on the Timer thread.
 */
final class TimerProxyTick extends TimerTask {
	@Override
	public final void run() {
		new TimerProxyWorker().run();
	}
}
