/*
 * Timer task for AppSessionTimer. On a tick where the shared keep flag is set, it calls
 * keepSession through a new service proxy and prints any failure. It then clears keep whether or
 * not the call worked.
 */
package com.vellelia.yes.fxapp.timer;

import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.proxy.ServiceProxyFactory;

import java.util.TimerTask;

final class KeepSessionTask extends TimerTask {
	private VE ve;
	private AppSessionTimer timer;

	KeepSessionTask(AppSessionTimer timer, VE ve) {
		this.timer = timer;
		this.ve = ve;
	}

	@Override
	public final void run() {
		if (timer.keep) {
			try {
				ServiceProxyFactory.getInstance().newProxy(ve).keepSession();
			} catch (Throwable e) {
				e.printStackTrace();
			} finally {
				timer.keep = false;
			}
		}
	}
}
