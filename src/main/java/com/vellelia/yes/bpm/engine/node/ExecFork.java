/*
 * Fork node that holds a counter of outgoing transitions. The counter is set through
 * initForkTransitCount or the setter and lowered by one on each minusForkTransitCount call.
 */
package com.vellelia.yes.bpm.engine.node;

import com.vellelia.yes.bpm.engine.instance.VirtualInstance;
import com.vellelia.yigo.meta.bpm.process.node.MetaNode;

public class ExecFork extends ExecNode {

	private int transitionCount;

	public int getTransitionCount() {
		return transitionCount;
	}

	public void setTransitionCount(final int transitionCount) {
		this.transitionCount = transitionCount;
	}

	public ExecFork(final VirtualInstance instance, final MetaNode node) {
		super(instance, node);
	}

	@Override
	public void initForkTransitCount(final int transitionCount) {
		this.transitionCount = transitionCount;
	}

	@Override
	public void minusForkTransitCount() {
		// No lower bound is kept, so calls beyond the initial count take the value below zero.
		this.transitionCount--;
	}
}
