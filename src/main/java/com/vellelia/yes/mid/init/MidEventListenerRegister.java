/*
 * Hooks into application boot so that, before boot proceeds, a metadata solution-checker listener
 * is registered for events.
 */
package com.vellelia.yes.mid.init;

import com.vellelia.yes.mid.meta.MetaSolutionCheckerEventListener;
import com.vellelia.yes.mid.module.IYigoBootPlugin;
import com.vellelia.yigo.mid.event.YigoEventFacade;

public class MidEventListenerRegister implements IYigoBootPlugin {

	@Override
	public void preBoot() {
		// Each call creates and registers a new listener instance.
		YigoEventFacade.registerListener(new MetaSolutionCheckerEventListener());
	}

}
