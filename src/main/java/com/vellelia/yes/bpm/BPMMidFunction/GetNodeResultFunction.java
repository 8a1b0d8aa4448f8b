/*
 * Script function GetNodeResult that checks whether every node named by the arguments has passed.
 * It returns true when there are no arguments, and false at the first node that fails.
 */
package com.vellelia.yes.bpm.BPMMidFunction;

import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yes.bpm.engine.instance.VirtualInstance;
import com.vellelia.yes.bpm.engine.node.ExecNode;
import com.vellelia.yigo.common.util.TypeConvertor;

final class GetNodeResultFunction extends BPMContextFunction {
	GetNodeResultFunction(BPMMidFunction parent) {

	}

	@Override
	public final String getFunctionName() {
		return "GetNodeResult";
	}

	public final Object execute(BPMContext context, Object para[]) throws Throwable {
		if(para == null || para.length == 0)
		{
			return true;
		}
		else
		{
			for(Object p : para)
			{
				String nodeKey = TypeConvertor.toString(p);
				boolean isPass = true;
				VirtualInstance instance = context.getActiveNode().getVirtualInstance();
				ExecNode node = instance.getNodeByKey(nodeKey);
				// A node passes only when its stored result equals 1 and it holds no tokens; for
				// example, result 1 with two tokens still fails.
				if (instance.getInstanceData().getNode().getNodeData(node.getID()).getResult() != 1)
				{
					isPass = false;
				}
				else
				{
					if (instance.getInstanceData().getToken().getNodeTockenCount(node.getID()) > 0)
					{
						isPass = false;
					}
				}
				
				// Returning at the first failing key means the remaining keys are never looked up.
				if(!isPass)
				{
					return isPass;
				}
			}
			
			return true;
		}
	}

}
