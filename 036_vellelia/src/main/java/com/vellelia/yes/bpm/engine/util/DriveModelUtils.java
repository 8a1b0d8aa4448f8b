/*
 * Decides how a process node is entered again and adjusts its pending workitems and participant
 * list, working on the node's virtual instance. ignoreInputNodeAgain skips re-entry of a node of
 * type 2 or 3 that already holds tokens, unless default checking is on. removeSignWorkitemFasle
 * loads the node's workitems for its current count seed and branches on the context's operation
 * type. It either reactivates the withdrawn workitem, narrows addSet to the back-site operator, or
 * marks state-1 workitems deleted. Both methods are static and change the caller's addSet and the
 * instance data in place.
 */
package com.vellelia.yes.bpm.engine.util;

import com.vellelia.yes.bpm.common.exception.BPMError;
import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yes.bpm.engine.instance.VirtualInstance;
import com.vellelia.yes.bpm.engine.node.ExecNode;
import com.vellelia.yes.bpm.engine.participator.delegate.ParticipatorData;
import com.vellelia.yes.bpm.workitem.Workitem;
import com.vellelia.yes.bpm.workitem.data.RParticipator;
import com.vellelia.yes.bpm.workitem.data.RWorkitem;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.TreeSet;

public class DriveModelUtils {

	/**
	 * The private constructor blocks instantiation, so the class is used only through its static
	 * methods.
	 */
	private DriveModelUtils() {
	}


	
	/**
	 * 处理在并行节点中是否重复执行
	 */
	public static boolean ignoreInputNodeAgain(BPMContext context, ExecNode nodeInstance) {
		boolean ignore = false;

		// With default checking on, the token count is never read and the result stays false.
		if (!context.isDefaultCheck()) {
			VirtualInstance vbpmInstance = nodeInstance.getVirtualInstance();
			
			int tokenCount = vbpmInstance.getInstanceData().getToken().getNodeTockenCount(nodeInstance.getID());
			int nodeType = nodeInstance.getNodeType();
			
			// Example: a type-2 node with tokenCount 1 is ignored, while tokenCount 0 or type 1 is
			// not.
			if (tokenCount > 0 && (nodeType == 2 || nodeType == 3 ) ) {
				ignore = true;
			}
		}
		
		return ignore;
	}

	public static boolean removeSignWorkitemFasle(BPMContext context, ExecNode nodeInstance, ArrayList<ParticipatorData> addSet) throws Throwable {
		boolean removed = false;
		
		VirtualInstance vbpmInstance = nodeInstance.getVirtualInstance();
		
		int nodeID = nodeInstance.getID();
		// The count seed limits the lookup to the node's current round of workitems.
		int countSeed = vbpmInstance.getInstanceData().getNode().getNodeData(nodeID).getCountSeed();
		
		TreeSet<Long> workitemListFalse = new TreeSet<Long>();
		workitemListFalse = vbpmInstance.getInstanceData().getWorkitemInfo().getWorkitemIDByNodeID(nodeID, countSeed);
		
		// When no workitems are found, addSet is left as it is and false is returned.
		if (!workitemListFalse.isEmpty()) {
			HashMap<Long, ParticipatorData> addSetMap = new HashMap<Long, ParticipatorData>();
			for (ParticipatorData data : addSet) {
				addSetMap.put(data.getOperatorID(), data);
			}
			
			// 操作类型 2：撤回
			boolean pullBack = context.getOperationType() == 2;
			if (pullBack) {
				// If the workitem being withdrawn is not among them, nothing is reset, but true is
				// still returned.
				if (!workitemListFalse.contains(context.getTransitData().getWorkitemID())) {
					removed = true;
				} else {
					RWorkitem workItem = vbpmInstance.getWorkitemData().getWorkitemData(context, context.getTransitData().getWorkitemID());
	
					// The workitem goes back to state 1, with a creation time from the database
					// clock, audit result -1 and empty user info.
					workItem.setWorkitemState(1);
					workItem.setFinishTime(null);
					workItem.setCreatTime(new Timestamp(context.getDBManager().getCurTime()));
					workItem.setAuditResult(-1);
					workItem.setUserInfo("");
	
					// The participant is taken from addSet by matching the workitem's operator ID.
					ParticipatorData operator = addSetMap.get(workItem.getOperatorID());
	
					RParticipator participatorItem = new RParticipator(workItem.getWorkItemID(), 
							operator);
					vbpmInstance.getWorkitemData().addNewParticipatorData(participatorItem);

					Workitem transitFrom = context.getUpdateWorkitem();
					if(transitFrom!=null) {
						long currentTransIO = transitFrom.getWorkItemID();
						
						// Transit-to rows keyed by the updating workitem's ID are removed from the
						// active instance.
						context.getActiveBPMInstance().getInstanceData().getTransitTo().deleteRows(currentTransIO);
					}
					
					// An emptied addSet means the caller adds no new participants, because the
					// reactivated workitem takes their place.
					addSet.clear();
					removed = true;
				}
			} else {
				if (context.getOperationType() == 1) {
					// A value of -1 in either back-site field skips this branch and leaves addSet
					// unchanged.
					if (context.getBackSite() != -1 && context.getBackSiteOpt() != -1) {
						boolean findBackSiteUser = false;
						
						for (Long wiId: vbpmInstance.getBPMInstance().getInstanceData().getWorkitemInfo().getAllIDSet()) {
							RWorkitem workItem = vbpmInstance.getWorkitemData().getWorkitemData(context, wiId);
							
							if (workItem.getOperatorID().longValue() == context.getBackSiteOpt() && 
								workItem.getNodeID() == context.getBackSite() ) {
								
								findBackSiteUser = true;
								break;
							}
						}
						
						if (!findBackSiteUser) {
							// The error is thrown when no workitem in the instance matches both
							// the back-site node and its operator.
							throw  BPMError.getBPMError(context.getEnv(), 27);
						}
						
						addSet.clear();
						// After this step addSet holds only the back-site operator.
						addSet.add(new ParticipatorData(Long.valueOf(context.getBackSiteOpt())));
					}
				} else {
					if (context.getOperationType() == 0) {
						for (Long wiId: workitemListFalse) {
							RWorkitem workItem = vbpmInstance.getWorkitemData().getWorkitemData(context, wiId);
							
							// Only workitems in state 1 are marked deleted, and removed stays
							// false.
							if (workItem.getWorkitemState() == 1) {
								workItem.setDeleted();
							}
						}						
					} else {
						// 其他的参数不处理
					}
				}
			}
		}
		
		return removed;
	}
}
