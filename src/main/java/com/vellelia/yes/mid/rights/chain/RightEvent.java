/*
 * Holds a one-way consumed flag for a service event: it starts false, consume() sets it, and
 * nothing resets it.
 */
package com.vellelia.yes.mid.rights.chain;

import com.vellelia.yigo.mid.base.IServiceEvent;

public class RightEvent implements IServiceEvent {
	private boolean consumed = false;

	@Override
	public boolean isConsumed() {
		return this.consumed;
	}

	@Override
	public void consume() {
		this.consumed = true;
	}
}
