/*
 * Helpers used while driving a process node. ignoreInputNodeAgain decides whether a new entry into
 * a node that already holds tokens should be skipped. removeSignWorkitemFasle reconciles the
 * node's existing workitems in the current count seed with the incoming participant list,
 * branching on the context's operation type. It may reopen, redirect or delete those workitems,
 * and it mutates dataList in place, so callers must read the list again after the call.
 */
package com.vellelia.yes.bpm.engine.util;

import com.vellelia.yes.bpm.common.exception.BPMError;
import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yes.bpm.engine.data.row.RTransitTo;
import com.vellelia.yes.bpm.engine.instance.VirtualInstance;
import com.vellelia.yes.bpm.engine.node.ExecNode;
import com.vellelia.yes.gop.bpm.participator.delegate.ParticipatorData;
import com.vellelia.yes.bpm.workitem.Workitem;
import com.vellelia.yes.bpm.workitem.data.RParticipator;
import com.vellelia.yes.bpm.workitem.data.RWorkitem;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.TreeSet;

public class DriveModelUtils {

	private DriveModelUtils() {
		super();
	}

	/**
	 * 检查该节点上是否已有Token信息，且节点类型为需要忽略再次进入的类型
	 */
	public static boolean ignoreInputNodeAgain(BPMContext context, ExecNode node) {

		// The result is false when the context's default check flag is set; otherwise it is true
		// only when the node's token count is above zero and its type is 0, 2 or 3.
		boolean flag = false;

		if (context.isDefaultCheck()) {
			return flag;
		}
		int count = node.getVirtualInstance().getInstanceData().getToken().getNodeTockenCount(node.getID());

		int nodeType = node.getNodeType();

		if (count > 0) {
			if (nodeType == 2 
					|| nodeType == 3 
					|| nodeType == 0) {
				flag = true;
			}
		}

		return flag;
	}

	public static boolean removeSignWorkitemFasle(BPMContext context, ExecNode node, ArrayList<ParticipatorData> dataList) throws Throwable {
		
		VirtualInstance vi = node.getVirtualInstance();

		int nodeID = node.getID();
		// Workitems are looked up for this node and its current count seed only, so items from
		// earlier passes through the node are not matched.
		int countSeed = vi.getInstanceData().getNode().getNodeData(nodeID).getCountSeed();
		TreeSet<Long> workitemIDList = new TreeSet<>();
		workitemIDList = vi.getInstanceData().getWorkitemInfo().getWorkitemIDByNodeID(nodeID, countSeed);
		
		// With no workitems in this seed the method returns false and leaves dataList untouched.
		if (workitemIDList.isEmpty()) {
			return false;
		}

		// 为方便后续的获取，将当前传入的参与者放入map集合中
		HashMap<Long, ParticipatorData> oids = new HashMap<>();
		for (ParticipatorData pd : dataList) {
			oids.put(pd.getOperatorID(), pd);
		}
		
		if (context.getOperationType() == 2) {
			
			// If the transit's source workitem does not belong to this node and seed, the method
			// returns true without changing anything.
			long srcWID = context.getTransitData().getWorkitemID();
			
			if (!workitemIDList.contains(srcWID)) {
				return true;
			}

			RWorkitem rw = vi.getWorkitemData().getWorkitemData(context, context.getTransitData().getWorkitemID());
			// Reopens the source workitem: state 1, no finish time, creation time from the
			// database clock, audit result -1 and empty user info.
			rw.setWorkitemState(1);
			
			rw.setFinishTime(null);
			rw.setCreatTime(new Timestamp(context.getDBManager().getCurTime()));
			
			rw.setAuditResult(-1);
			rw.setUserInfo("");
			
			// The participant row reuses the incoming participant whose operator ID matches the
			// workitem's operator.
			ParticipatorData oPD = oids.get(rw.getOperatorID());
			RParticipator newPD = new RParticipator(rw.getWorkItemID(), oPD);
			vi.getWorkitemData().addNewParticipatorData(newPD);
			
			// 设置审批结果的逻辑
			Workitem parentItem = context.getUpdateWorkitem();
			if (parentItem != null) {
				rw.setParentAuditResult(parentItem.getAuditResult());
				context.getActiveBPMInstance().getInstanceData().getTransitTo().deleteRows(parentItem.getWorkItemID());
			}
			
			context.getActiveBPMInstance().getMainInstance().createLogForWorkitem(rw);
			// Clearing dataList and returning true stops new workitems from being created for the
			// incoming participants.
			dataList.clear();
			return true;
			
		} else if(context.getOperationType() == 1) {
				
			// When either back-site value is -1, nothing is changed and the method falls through
			// to return false.
			if(context.getBackSite() == -1 || context.getBackSiteOpt() == -1){
				//此处不加处理
			} else {
				boolean falg = false;
				TreeSet<Long> idTreeSet = vi.getBPMInstance().getInstanceData().getWorkitemInfo().getAllIDSet();
				for(Long id:idTreeSet){
					RWorkitem rw = vi.getWorkitemData().getWorkitemData(context, id);
					// Takes the first workitem in the instance, in ascending ID order, whose
					// operator and node both match the back-site values; getUpdateWorkitem must be
					// non-null when a transit row is recorded.
					if(rw.getOperatorID() == context.getBackSiteOpt() && rw.getNodeID() == context.getBackSite()){
						falg = true;
						if(context.isAllowTransit()){
							RTransitTo rv = new RTransitTo(vi.getInstanceID());
                            rv.setWorkitemID(id);
                            rv.setNodeID(context.getTransitTo());
                            rv.setTranstiToWorkitem(context.getUpdateWorkitem().getWorkItemID());
                            context.getActiveBPMInstance().getInstanceData().getTransitTo().addRow(rv);
						}
						break;
					}
				}
				if(falg == false){
					throw BPMError.getBPMError(context.getEnv(), 27, new Object[0]);
				}
				dataList.clear();
				// The participant list becomes just the back-site operator.
				dataList.add(new ParticipatorData(context.getBackSiteOpt()));
				return false;
			}
		} else {
			//将剩余的待办审批记录置为删除
			if(context.getOperationType() == 0){
				for(long id:workitemIDList){
					RWorkitem rw = vi.getWorkitemData().getWorkitemData(context, id);
					// Only workitems in state 1 are marked deleted, in both the workitem data and
					// the instance's workitem info.
					if(rw.getWorkitemState() == 1){
						rw.setDeleted();
						vi.getInstanceData().getWorkitemInfo().getWorkitemInfo(id).setDeleted();
					}
				}
			}
		}
		
		return false;
	}
}
