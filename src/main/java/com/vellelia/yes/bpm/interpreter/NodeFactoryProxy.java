/*
 * Supplies the INode wrapper that interprets a given executable node within a virtual instance.
 */
package com.vellelia.yes.bpm.interpreter;

import com.vellelia.yes.bpm.engine.instance.VirtualInstance;
import com.vellelia.yes.bpm.engine.node.ExecNode;

public interface NodeFactoryProxy {
	public INode getProxyNode(ExecNode node,VirtualInstance instance);
}
