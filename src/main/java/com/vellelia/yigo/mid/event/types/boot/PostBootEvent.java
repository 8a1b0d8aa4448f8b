/*
 * Boot event raised after booting, keeping only the restart flag.
 */
package com.vellelia.yigo.mid.event.types.boot;

import com.vellelia.yigo.mid.event.types.BootEvent;

public class PostBootEvent extends BootEvent {

	public PostBootEvent(boolean restart) {
		super(restart);
	}
	
}
