/*
 * Event with no payload, marking the point before shutdown.
 */
package com.vellelia.yigo.mid.event.types;

public class PreDestroyEvent extends YigoEvent {
	
	public PreDestroyEvent() {
		super();
	}
}
