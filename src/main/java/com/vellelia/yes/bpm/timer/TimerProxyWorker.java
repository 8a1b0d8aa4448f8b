package com.vellelia.yes.bpm.timer;

import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.util.ContextBuilder;

final class TimerProxyWorker implements Runnable {

	@Override
	public final void run() {
		DefaultContext context = ContextBuilder.create();
		try {
			// Skips this tick while an earlier pass is still running. The check and set are not
			// atomic, so two workers may still overlap.
			try {
				TimerProxy.run(context, null);
			} finally {
				// The context is closed whether or not the run succeeds.
				context.close();
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
}
