/*
 * Holds one EventDispatcher, created when the class loads, and hands that same instance to every
 * caller.
 */
package com.vellelia.yes.mid.event;

public class EventDispatcherProvider {
	
	private static final EventDispatcher yigoEventDispatcher = new EventDispatcher();
	
	public static EventDispatcher getYigoEventDispatcher() {
		return yigoEventDispatcher;
	}
	
}
