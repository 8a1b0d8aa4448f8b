/*
 * Hands a workitem over to another operator. transferTask loads the workitem, checks that the
 * acting operator may act on it, sets its state, passes the transfer to the process node and saves
 * the instance data. Call the setters first: transferTask reads the target operator, record flag,
 * audit result and transfer type from the fields.
 */
package com.vellelia.yigo.bpm;

import com.vellelia.yes.bpm.common.exception.BPMError;
import com.vellelia.yes.bpm.engine.instance.BPMInstance;
import com.vellelia.yes.bpm.engine.instance.BPMInstanceFactory;
import com.vellelia.yes.bpm.engine.util.ProcessUtil;
import com.vellelia.yes.bpm.workitem.Workitem;
import com.vellelia.yes.bpm.workitem.WorkitemUtil;
import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yigo.mid.base.DefaultContext;

public class TransferTask {
	
	private Long workitemID;

	private Long operatorID;

	private boolean createRecord;

	private String userinfo;

	private int auditResult;
	
	/**
	 * Zero or less means the current user of the context is the one acting.
	 */
	private long srcOperator;
	
	//转办类型
	private int transferType;

	public Long getWorkitemID() {
		return workitemID;
	}

	public void setWorkitemID(Long workitemID) {
		this.workitemID = workitemID;
	}

	public Long getOperatorID() {
		return operatorID;
	}

	public void setOperatorID(Long operatorID) {
		this.operatorID = operatorID;
	}

	public boolean isCreateRecord() {
		return createRecord;
	}

	public void setCreateRecord(boolean createRecord) {
		this.createRecord = createRecord;
	}

	public String getUserinfo() {
		return userinfo;
	}

	public void setUserinfo(String userinfo) {
		this.userinfo = userinfo;
	}

	public int getAuditResult() {
		return auditResult;
	}

	public void setAuditResult(int auditResult) {
		this.auditResult = auditResult;
	}

	public long getSrcOperator() {
		return srcOperator;
	}

	public void setSrcOperator(long srcOperator) {
		this.srcOperator = srcOperator;
	}

	public int getTransferType() {
		return transferType;
	}

	public void setTransferType(int transferType) {
		this.transferType = transferType;
	}

	public void transferTask(DefaultContext context, long workitemID, String userInfo) throws Throwable {
		// A context that is not a BPMContext, or a workitem ID that loads nothing, ends the call
		// without error or change.
		if (!(context instanceof BPMContext)) {
			return;
		}
		BPMContext bpmCtx = (BPMContext) context;
		Workitem workitem = WorkitemUtil.loadWorkitem(bpmCtx, Long.valueOf(workitemID));
		if (workitem == null) {
			return;
		}
		
		// Gets the context for the workitem's own instance, whose process key and version the
		// permission check reads.
		bpmCtx = BPMContext.getBPMContext(bpmCtx, workitem.getInstanceID());
		
		// For example, srcOperator 0 with current user 42 checks user 42.
		long operator = this.srcOperator > 0 ? this.srcOperator : bpmCtx.getCurUserID();


		//设置所操作的Workitem
		bpmCtx.setUpdateWorkitem(workitem);
		
		BPMInstance bpmInstance = BPMInstanceFactory.getBPMInstance(bpmCtx, workitem.getInstanceID());
		if (bpmInstance == null) {
			throw BPMError.getBPMError(context.getEnv(), 12, new Object[0]);
		}

		String processkey = bpmCtx.getProcesskey();
		int verID = bpmCtx.getVerID();
		// The operator passes by being a participant of the workitem or an administrator of this
		// process version; otherwise error 24 is thrown.
		if ((!workitem.getParticipatorList().contains(Long.valueOf(operator)))&&
				(!ProcessUtil.isProcessAdministrator(bpmCtx, operator, processkey, verID))) {
			throw BPMError.getBPMError(context.getEnv(), 24, new Object[0]);
		}


		// With a record the workitem gets state 2 plus the audit result and the userInfo argument;
		// without one, only state 1.
		if (this.createRecord) {
			workitem.setWorkItemState(2);
			workitem.setAuditResult(this.auditResult);
			workitem.setUserInfo(userInfo);
		} else {
			workitem.setWorkItemState(1);
		}
		workitem.setTransferType(this.transferType);
		bpmCtx.setSrcOperator(this.srcOperator);
		
		bpmInstance.getNodeByID(workitem.getInlineNodeID(), workitem.getNodeID())
				.transferTask(bpmCtx, this.operatorID, this.createRecord);
		// Saving comes after the node transfer, so a failure before this point saves nothing here.
		bpmCtx.getInstanceDataContainer().save();
	}

}
