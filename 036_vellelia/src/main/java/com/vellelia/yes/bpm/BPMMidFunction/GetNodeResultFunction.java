/*
 * Script function that tests whether every node named by the arguments has result 1 and holds no
 * tokens. It returns false at the first node failing either test and true otherwise.
 */
package com.vellelia.yes.bpm.BPMMidFunction;

import com.vellelia.yes.bpm.engine.instance.VirtualInstance;
import com.vellelia.yes.bpm.engine.node.ExecNode;
import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yigo.common.util.TypeConvertor;

final class GetNodeResultFunction extends BaseFunction {
	private BPMMidFunction owner = null;

	GetNodeResultFunction(BPMMidFunction function) {
		super(function);
		this.owner = function;
	}

	@Override
	public final Object execute(BPMContext context, Object[] args) throws Throwable {
		ExecNode node = null;

		// With no node keys there is nothing to check, so the result is true.
		if ((args == null) || (args.length == 0)) {
			return Boolean.valueOf(true);
		}

		for (Object arg : args) {
			String nodeKey = TypeConvertor.toString(arg);

			VirtualInstance virtualInstance = context.getActiveNode().getVirtualInstance();

			node = virtualInstance.getNodeByKey(nodeKey);

			// Each key is resolved afresh in the active node's virtual instance, and its node data
			// is read from the database manager.
			if (virtualInstance.getInstanceData().getNode()
					.getNodeData(node.getID(), context.getDBManager()).getResult().intValue() != 1) {
				return Boolean.valueOf(false);
			}
			// Even with result 1, a node still holding tokens makes the whole check false.
			if (virtualInstance.getInstanceData().getToken()
					.getNodeTockenCount(node.getID(), context.getDBManager()) > 0) {
				return Boolean.valueOf(false);
			}
		}

		return Boolean.valueOf(true);
	}

	@Override
	public final String getFunctionName() {
		return "GetNodeResult";
	}
}
