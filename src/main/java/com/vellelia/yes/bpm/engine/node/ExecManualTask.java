/*
 * Manual-task node with no behaviour of its own beyond what the ExecNode base provides.
 */
package com.vellelia.yes.bpm.engine.node;

import com.vellelia.yes.bpm.engine.instance.VirtualInstance;
import com.vellelia.yigo.meta.bpm.process.node.MetaNode;

public class ExecManualTask extends ExecNode {

	public ExecManualTask(final VirtualInstance instance, final MetaNode node) {
		super(instance, node);
	}
	
}
