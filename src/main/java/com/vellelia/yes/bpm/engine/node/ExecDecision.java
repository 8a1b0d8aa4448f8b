/*
 * Decision node with no behaviour of its own; all of its handling comes from the ExecNode base.
 */
package com.vellelia.yes.bpm.engine.node;

import com.vellelia.yes.bpm.engine.instance.VirtualInstance;
import com.vellelia.yigo.meta.bpm.process.node.MetaNode;

public class ExecDecision extends ExecNode {
	public ExecDecision(final VirtualInstance instance, final MetaNode node) {
		super(instance, node);
	}
}
