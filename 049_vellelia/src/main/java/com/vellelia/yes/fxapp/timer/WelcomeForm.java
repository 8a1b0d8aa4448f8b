/*
 * Holds the host, form site and container that PreLoadEntryLoader reads. start() schedules one
 * WelcomeFormTask on a daemon timer to fire one second later.
 */
package com.vellelia.yes.fxapp.timer;

import com.vellelia.yigo.tools.ve.IVEHost;
import com.vellelia.yigo.view.model.FormSite;
import com.vellelia.yigo.view.model.component.container.IContainer;

import java.util.Timer;

public class WelcomeForm {
	private Timer timer = null;

	IVEHost veHost = null;
	FormSite formSite = null;
	IContainer container = null;

	public WelcomeForm(IVEHost host, FormSite formSite, IContainer container) {
		timer = new Timer(true);

		this.veHost = host;
		this.formSite = formSite;
		this.container = container;
	}

	public void start() {
		timer.schedule(new WelcomeFormTask(this), 1000);
	}
}
