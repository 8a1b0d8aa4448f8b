/*
 * Moves a BPM instance by hand from its current node to a target node. Each constructor fills a
 * ManualTransferInfo: one from a workitem ID, the other from an instance ID and node ID. transfer
 * resolves the instance, taking it from the workitem when one is given, and checks the operator.
 * It then calls manualTransfer on the source node, feeds the target node through input, and
 * optionally locks its workitem before saving the instance data.
 */
package com.vellelia.yigo.bpm;

import com.vellelia.yes.bpm.common.exception.BPMError;
import com.vellelia.yes.bpm.engine.common.BPMUtil;
import com.vellelia.yes.bpm.engine.common.Result;
import com.vellelia.yes.bpm.engine.instance.BPMInstance;
import com.vellelia.yes.bpm.engine.instance.BPMInstanceFactory;
import com.vellelia.yes.bpm.engine.node.ExecNode;
import com.vellelia.yes.bpm.meta.transform.ManualTransferInfo;
import com.vellelia.yes.bpm.workitem.Workitem;
import com.vellelia.yes.bpm.workitem.WorkitemUtil;
import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yigo.meta.bpm.process.MetaProcess;

/**
 * 手动转移流程
 */
public class ManualTransferToNode {
	/**
	 * Built by either constructor and read by transfer and loadWorkitem; it is never null after
	 * construction.
	 */
	private ManualTransferInfo info = null;

	/**
	 * 通过工作项ID转移流程
	 * @param workitemID
	 * @param transferTo
	 * @param auditResult
	 * @param userInfo
	 * @param lock
	 */
	public ManualTransferToNode(long workitemID, int transferTo, int auditResult, String userInfo, boolean lock) {
		this.info = new ManualTransferInfo();
		this.info.setWorkitemID(workitemID);
		this.info.setTransferTo(transferTo);
		this.info.setAuditResult(auditResult);
		this.info.setUserInfo(userInfo);
		this.info.setLock(lock);
	}

	/**
	 * 通过流程实例ID和审批节点ID转移流程
	 * @param instanceID
	 * @param nodeID
	 * @param transferTo
	 */
	public ManualTransferToNode(long instanceID, int nodeID, int transferTo, int auditResult, String userInfo, boolean lock) {
		this.info = new ManualTransferInfo();
		this.info.setInstanceID(instanceID);
		this.info.setNodeID(nodeID);
		this.info.setTransferTo(transferTo);
		this.info.setAuditResult(auditResult);
		this.info.setUserInfo(userInfo);
		this.info.setLock(lock);
	}
	
	public void transfer(BPMContext ctx) throws Throwable {
		if(this.info == null) {
			return;
		}
		long instanceID = this.info.getInstanceID();
		
		long workitemID = this.info.getWorkitemID();
		Workitem updateWorkitem = null;
		// A positive workitem ID takes priority. The workitem receives the audit result and user
		// info, and its instance ID replaces the one in info.
		if(workitemID > 0) {
			updateWorkitem = this.loadWorkitem(ctx, workitemID);
			// loadWorkitem can return null when the workitem does not exist.
			if(updateWorkitem == null) {
				// A missing workitem is reported as BPM error 6 instead of moving on with no
				// instance.
				throw BPMError.getBPMError(ctx.getEnv(), 6);
			}
			instanceID = updateWorkitem.getInstanceID();
		}
		BPMContext bpmContext = BPMContext.getBPMContext(ctx, Long.valueOf(instanceID));
		bpmContext.setUpdateWorkitem(updateWorkitem);
		BPMInstance instance = BPMInstanceFactory.getBPMInstance(bpmContext, instanceID);
		if(instance == null) {
			return;
		}
		MetaProcess process = BPMUtil.getProcessByInstance(bpmContext, instance);
		//流程标识
		String processKey = process.getKey();
		//操作者ID
		long srcOperator = this
				.info.getSrcOperator() > 0 ? this.info.getSrcOperator() : bpmContext.getCurUserID().longValue();
		if(srcOperator > 0) {
			bpmContext.setSrcOperator(srcOperator);
		}
		
		//转移时，只要是管理员权限
		if(srcOperator != 21) {
			throw BPMError.getBPMError(bpmContext.getEnv(), 24);
		}
		int transferTo = this.info.getTransferTo();
		// The source node comes from the workitem when one was loaded; otherwise the node IDs
		// stored in info are used.
		int sourceNodeID = updateWorkitem == null ? this.info.getNodeID() : updateWorkitem.getNodeID();
		int inlineNodeID = updateWorkitem == null ? this.info.getInlineNodeID() : updateWorkitem.getInlineNodeID();
		ExecNode sourceNode = instance.getNodeByID(inlineNodeID, sourceNodeID);
		
		sourceNode.manualTransfer(bpmContext, this.info);
		
		// The target is looked up with inline node -1. If it is not found, input is skipped, but
		// manualTransfer has already run on the source node.
		ExecNode node = instance.getNodeByID(-1, transferTo);
		if(node != null) {
			node.input(bpmContext);
		}
		if(this.info.isLock()) {
			WorkitemUtil.lockWorkitem(bpmContext, transferTo, instanceID, process);
		}
		// Nothing above is persisted until this save, so an exception earlier leaves the stored
		// instance data unchanged.
		bpmContext.getInstanceDataContainer().save();
	}

	/**
	 * Returns the loaded workitem with the audit result, user info and result text from info set
	 * on it. It returns null when the workitem does not exist.
	 */
	private Workitem loadWorkitem(BPMContext ctx, long workitemID) throws Throwable {
		Workitem workitem = WorkitemUtil.loadWorkitem(ctx, Long.valueOf(workitemID));
		if (workitem == null) {
			return null;
		}
		workitem.setAuditResult(this.info.getAuditResult());
		workitem.setUserInfo(this.info.getUserInfo());
		workitem.setResultInfo(Result.parseToString(this.info.getAuditResult()));
		return workitem;
	}
}
