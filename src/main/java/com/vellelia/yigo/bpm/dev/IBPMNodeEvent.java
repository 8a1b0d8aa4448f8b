/*
 * Declares one callback that takes a BPM context and a process node.
 */
package com.vellelia.yigo.bpm.dev;

import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yigo.meta.bpm.process.node.MetaNode;

public interface IBPMNodeEvent {

	public void doEvent(BPMContext context, MetaNode node) throws Throwable;
}
