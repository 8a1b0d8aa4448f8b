/*
 * Root event type for this package, adding nothing to BaseEvent.
 */
package com.vellelia.yigo.mid.event.types;

import com.vellelia.yes.mid.event.BaseEvent;

public class YigoEvent extends BaseEvent {
	
	public YigoEvent() {
		super();
	}
	
}
