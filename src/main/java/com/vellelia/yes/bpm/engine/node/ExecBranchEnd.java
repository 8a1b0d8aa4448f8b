/*
 * A branch-end node that adds no behaviour beyond ExecNode and declares itself an
 * IBrandEndHandler.
 */
package com.vellelia.yes.bpm.engine.node;

import com.vellelia.yes.bpm.engine.instance.VirtualInstance;
import com.vellelia.yes.gop.bpm.handler.IBrandEndHandler;
import com.vellelia.yigo.meta.bpm.process.node.MetaNode;

public class ExecBranchEnd extends ExecNode implements IBrandEndHandler {

	public ExecBranchEnd(VirtualInstance instance, MetaNode node) {
		super(instance, node);
	}
}
