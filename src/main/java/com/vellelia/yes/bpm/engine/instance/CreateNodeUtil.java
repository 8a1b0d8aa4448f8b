package com.vellelia.yes.bpm.engine.instance;

import com.vellelia.yes.bpm.engine.node.ExecNode;
import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yigo.meta.bpm.process.node.MetaNode;

/**
 * Builds runtime nodes of one virtual instance from their metadata, wired into the instance as
 * com.vellelia.yes.bpm.util.CreateNodeUtil wires them (with no node it was reached from).
 */
public class CreateNodeUtil {

	private final BPMContext context;

	private final VirtualInstance target;

	public CreateNodeUtil(BPMContext context, VirtualInstance target) {
		this.context = context;
		this.target = target;
	}

	/**
	 * Only the ID of metaNode is passed on, and the context and target are the same for every node
	 * this creates.
	 */
	public ExecNode createNode(MetaNode metaNode) throws Throwable {
		return com.vellelia.yes.bpm.util.CreateNodeUtil.createNode(target, metaNode.getID(), null, context);
	}
}
