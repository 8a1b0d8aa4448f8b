/*
 * Turns an anchor node into at most one outgoing virtual flow that jumps to the node named by the
 * anchor's straight-node ID in the main instance. The constructor casts the node's model to
 * MetaAnchor, so it needs a node whose model is an anchor. getEnableTransitions looks the target
 * up and, if that lookup throws, builds the node from metadata through createNode before wrapping
 * it in an ExecVirtualFlow.
 */
package com.vellelia.yes.bpm.interpreter.defaultproxy;

import com.vellelia.yes.bpm.engine.flow.ExecVirtualFlow;
import com.vellelia.yes.bpm.engine.flow.IFlow;
import com.vellelia.yes.bpm.engine.instance.CreateNodeUtil;
import com.vellelia.yes.bpm.engine.instance.VirtualInstance;
import com.vellelia.yes.bpm.engine.node.ExecAnchor;
import com.vellelia.yes.bpm.engine.node.ExecNode;
import com.vellelia.yes.bpm.interpreter.INode;
import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yigo.meta.bpm.process.node.MetaAnchor;
import com.vellelia.yigo.meta.bpm.process.node.MetaNode;

import java.util.ArrayList;

public class IAnchor implements INode {
	
	private ExecAnchor node = null;
	private MetaAnchor metaNode = null;
	private VirtualInstance instance = null;
	
	
	public IAnchor(ExecAnchor node, VirtualInstance instance) {
		super();
		this.node = node;
		this.instance = instance;
		this.metaNode = (MetaAnchor) this.node.getNodeModel();
	}

	public boolean changeTransitions() {
		return true;
	}
	
	@Override
	public ArrayList<IFlow> getEnableTransitions(BPMContext context) throws Throwable {
		ArrayList<IFlow> ret = new ArrayList<IFlow>();
		ExecNode sitNode = null;
		// A straight-node ID of zero or below means there is no target, so an empty list is
		// returned.
		if (metaNode.getStraightNodeID() > 0) {
			try {
				sitNode = instance.getBPMInstance().getMainInstance().getNodeByID(metaNode.getStraightNodeID());
			} catch (Throwable e) {
				// Any Throwable from the lookup falls back to building the node from the main
				// instance's metadata; errors thrown while building it propagate to the caller.
				sitNode = createNode(context);
			}
		}
		if (sitNode != null) {
			IFlow flow = new ExecVirtualFlow(instance.getBPMInstance().getMainInstance(), sitNode);
			ret.add(flow);
		}
		return ret;
	}
	
	private ExecNode createNode(BPMContext context) throws Throwable {
		// The local metaNode shadows the field, which is why the ID comes from this.metaNode.
		MetaNode metaNode = instance.getBPMInstance().getMainInstance().getMetaNodeByID(this.metaNode.getStraightNodeID());
		CreateNodeUtil createNodeUtil = new CreateNodeUtil(context, instance.getBPMInstance().getMainInstance());
		return createNodeUtil.createNode(metaNode);
	}
}
