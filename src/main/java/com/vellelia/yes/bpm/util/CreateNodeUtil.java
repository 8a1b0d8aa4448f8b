/*
 * Builds the runtime node for one process-definition node and wires it into the virtual instance:
 * attaches its interpreter proxy, registers it by ID and key, preprocesses it, then creates node
 * data. Inline nodes also get a child instance, and nodes are linked to their predecessor.
 */
package com.vellelia.yes.bpm.util;

import com.vellelia.yes.bpm.engine.instance.VirtualInstance;
import com.vellelia.yes.bpm.engine.node.ExecComplexJoin;
import com.vellelia.yes.bpm.engine.node.ExecExclusiveFork;
import com.vellelia.yes.bpm.engine.node.ExecInline;
import com.vellelia.yes.bpm.engine.node.ExecJoin;
import com.vellelia.yes.bpm.engine.node.ExecNode;
import com.vellelia.yes.bpm.engine.node.ExecUserTask;
import com.vellelia.yes.bpm.interpreter.defaultproxy.DefaultProxy;
import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yigo.meta.bpm.process.node.MetaNode;

public class CreateNodeUtil {

	/**
	 * A null preNode fails every instanceof check below, so no predecessor link is set.
	 */
	public static final ExecNode createNode(VirtualInstance target, int id, ExecNode preNode, BPMContext context) throws Throwable {
		MetaNode metaNode = target.getMetaNodeByID(id);
		ExecNode node = target.createNode(metaNode);
		node.setInterprterNode(target.getProxyNode(node));
		target.putNodeIDMap(metaNode.getID(), node);
		target.putNodeKeyMap(metaNode.getKey(), node);
		node.preProcess();
		target.buildAssistanceNodeMap(node);
		target.checkAndCreateNodeData(context.getDBManager());

		// 内嵌流程
		if (node instanceof ExecInline) {
			ExecInline inNode = (ExecInline) node;
			// The child instance gets a fresh DefaultProxy and is stored under the inline node's
			// ID.
			VirtualInstance inlineInserance = inNode.initInlineInstance(new DefaultProxy(), context);
			inlineInserance.checkAndCreateNodeData(context.getDBManager());
			target.getBPMInstance().putInstanceMap(inNode.getID(), inlineInserance);
		}
		// A user task directly after an exclusive fork keeps a reference to that fork.
		if (preNode instanceof ExecExclusiveFork && node instanceof ExecUserTask) {
			((ExecUserTask) node).setExclusiveFork((ExecExclusiveFork) preNode);
		}
		// A join after a user task is stored on that task, with complex joins passed through their
		// own overload.
		if (node instanceof ExecJoin && preNode instanceof ExecUserTask) {
			if (node instanceof ExecComplexJoin) {
				((ExecUserTask) preNode).setJoin((ExecComplexJoin) node);
			}
			else {
				((ExecUserTask) preNode).setJoin((ExecJoin) node);
			}
		}
		return node;
	}
	
}
