package com.vellelia.yes.mid.event;

/**
 * Receives the events of one type (the type argument) and its subtypes.
 */
public interface EventListener<E extends Event> {

	/**
	 * A Throwable thrown here stops the dispatch, so later listeners do not receive the event.
	 */
	void handleEvent(E event) throws Throwable;
}
