/*
 * Boot event raised before booting, keeping only the restart flag.
 */
package com.vellelia.yigo.mid.event.types.boot;

import com.vellelia.yigo.mid.event.types.BootEvent;

public class PreBootEvent extends BootEvent {

	public PreBootEvent(boolean restart) {
		super(restart);
	}
}
