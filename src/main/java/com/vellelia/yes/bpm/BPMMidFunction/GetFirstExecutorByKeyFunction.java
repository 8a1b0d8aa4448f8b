/*
 * Returns the operator behind a process node's workitems. It takes the node named by the first
 * argument's key, or the active node, and finds the workitem whose log entry has the highest log
 * ID. It then climbs parent workitems while they stay on that node and returns the topmost one's
 * source operator ID if positive, else its operator ID. It returns -1 when the node has no
 * workitems or none has a log.
 */
package com.vellelia.yes.bpm.BPMMidFunction;

import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yes.bpm.engine.data.row.RLog;
import com.vellelia.yes.bpm.engine.data.row.RWorkitemInfo;
import com.vellelia.yes.bpm.engine.node.ExecNode;
import com.vellelia.yes.bpm.workitem.data.RWorkitem;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.util.Iterator;
import java.util.TreeSet;

final class GetFirstExecutorByKeyFunction extends BPMContextFunction
{
    GetFirstExecutorByKeyFunction(BPMMidFunction function)
    {
    }
    @Override
    public final Object execute(BPMContext oMidContext,Object[] pArgs)	throws Throwable {
    	ExecNode node = null;
    	// With an argument, the key is resolved through the active node's virtual instance.
    	if (pArgs.length > 0) {
    		String key = TypeConvertor.toString(pArgs[0]);
    		node = oMidContext.getActiveNode().getVirtualInstance().getNodeByKey(key);
    	}
    	else {
    		node = oMidContext.getActiveNode();
    	}
    	
    	//获取该节点所有workitemID
    	TreeSet<Long> treeSet = node.getVirtualInstance().getInstanceData().getWorkitemInfo().getWorkitemIDByNodeID(node.getID(), 0);
    	if (treeSet.size() == 0) {
    		return -1L;
    	}
    	
    	RLog rLog = null;
    	long firstWorkitemId = -1;
    	int firstLogID = 0;
    	Iterator<Long> iterator = treeSet.iterator();
    	while(iterator.hasNext()) {
    		long workItemId = iterator.next().longValue();
    		rLog = oMidContext.getActiveBPMInstance().getInstanceData().getLog().getLogByWID(workItemId);
    		// The >= check lets a later workitem in ascending ID order win ties, and log IDs below
    		// zero are never chosen.
    		if (rLog != null && rLog.getLogID() >= firstLogID ) {
    			firstLogID = rLog.getLogID();
    			firstWorkitemId = rLog.getWorkitemID();
    		}
    	}
    	if (firstWorkitemId == -1) {
    		return -1L;
    	}
    	
    	RWorkitemInfo info = oMidContext.getActiveBPMInstance().getInstanceData().getWorkitemInfo().getWorkitemInfo(firstWorkitemId);
    	// Stops at the first parent that is missing or on another node.
    	while(true) {
    		long parentWorkitemID = info.getParentWorkitemID();
    		RWorkitemInfo parentInfo = oMidContext.getActiveBPMInstance().getInstanceData().getWorkitemInfo().getWorkitemInfo(parentWorkitemID);
    		if (parentInfo != null && parentInfo.getNodeID() == node.getID()) {
    			info = parentInfo;
    		} else{
    			break;
    		}   			
    	}
    	
    	RWorkitem workitemData = oMidContext.getActiveBPMInstance().getInstanceData().getWorkitemData().
    			getWorkitemData(oMidContext, info.getWorkitemID());
    	// A positive source operator ID is preferred.
    	if (workitemData.getSrcOperatorID() > 0) {
    		return workitemData.getSrcOperatorID();
    	}
    	
    	return workitemData.getOperatorID();
    }
    @Override
    public final String getFunctionName() {
    	return "GetFirstExecutorByKey";
    }
}
