/*
 * Formula function, registered as getPriorOperators, that reports whether a participator of the
 * current new workitem already approved an earlier workitem of the active instance. It scans the
 * instance's other workitem IDs and returns true on the first operator ID match with audit result
 * 1.
 */
package com.vellelia.yes.bpm.BPMMidFunction;

import com.vellelia.yes.bpm.engine.instance.BPMInstance;
import com.vellelia.yes.bpm.workitem.data.RParticipator;
import com.vellelia.yes.bpm.workitem.data.RWorkitem;
import com.vellelia.yigo.bpm.common.BPMContext;

import java.util.List;
import java.util.TreeSet;

final class PriorOperatorsApproved extends BPMContextFunction {
	
	private BPMMidFunction	function;
	
	PriorOperatorsApproved(BPMMidFunction function) {
		this.function = function;
	}
	
	@Override
	public final Object execute(BPMContext context, Object[] args) throws Throwable {
		boolean result = false;
		
		// 当前活动节点的workitemID
		long newWorkitemID = context.getNewWorkitemID();
		
		//获取前面所有的workitem记录
		BPMInstance bpm = context.getActiveBPMInstance();
        TreeSet<Long> allIDSet = bpm.getInstanceData().getWorkitemInfo().getAllIDSet();
        // Participator
        List<RParticipator> newWorkItemParticipator = (List<RParticipator>) bpm.getInstanceData().getWorkitemData()
        		.getParticipatorData(newWorkitemID);
        
        // Drops the current workitem so it is not matched against itself; with IDs {3, 5, 7} and
        // current 7, only 3 and 5 are read.
        allIDSet.remove(newWorkitemID);
        for (Long value : allIDSet) {
			RWorkitem newestRWorkitem = bpm.getInstanceData().getWorkitemData().getWorkitemData(context, value);
			// 判断当前节点的操作者是否已经在先前的节点出现过并且已经同意
			for (RParticipator nwp : newWorkItemParticipator) {
				//如果同意
				if (newestRWorkitem.getOperatorID() == nwp.getOperatorID() && newestRWorkitem.getAuditResult() == 1) {
					result = true;
					break;
				}
			}
			if (result) {
				break;
			}
        }
		
		// False when no other workitem exists or the current workitem has no participators.
		return result;
	}
	
	@Override
	public final String getFunctionName() {
		return "getPriorOperators";
	}
}
