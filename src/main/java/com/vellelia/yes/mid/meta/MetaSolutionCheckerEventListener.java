/*
 * Listener typed to the event raised after a solution loads; its handler receives the event and
 * returns without acting on it.
 */
package com.vellelia.yes.mid.meta;

import com.vellelia.yes.mid.event.EventListener;
import com.vellelia.yigo.mid.event.types.meta.factory.SolutionPostLoadEvent;

public class MetaSolutionCheckerEventListener implements EventListener<com.vellelia.yigo.mid.event.types.meta.factory.SolutionPostLoadEvent> {
	
	@Override
	public void handleEvent(SolutionPostLoadEvent event) {
		
	}
	
}
