/*
 * Transfers one workitem to the participants whose IDs build the PPObject. transfer loads the
 * workitem, opens a context for its instance, and marks the workitem for update. It sets the
 * state, audit fields and transfer type, asks the instance node to run the batch transfer, then
 * saves the instance data. The setters change what the next transfer call uses, so they must be
 * called before it.
 */
package com.vellelia.yigo.bpm;

import com.vellelia.yes.bpm.engine.instance.BPMInstance;
import com.vellelia.yes.bpm.engine.instance.BPMInstanceFactory;
import com.vellelia.yes.bpm.meta.transform.PPObject;
import com.vellelia.yes.bpm.workitem.Workitem;
import com.vellelia.yes.bpm.workitem.WorkitemUtil;
import com.vellelia.yigo.bpm.common.BPMContext;

import java.util.List;

public class BatchTransferTask {
	private Long workitemID = -1L;

	private PPObject ppObject = null;

	private boolean createRecord = false;
	private String userinfo = "";
	private int auditResult = -1;
	private long srcOperator = 0;
	private int transferType = -1;

	/**
	 * The short form keeps the defaults, so transfer still writes transferType -1 and state 1.
	 */
	public BatchTransferTask(long workitemID, List<Long> pponvis) {
		this.workitemID = workitemID;
		ppObject = new PPObject(pponvis);
	}

	public BatchTransferTask(long workitemID, List<Long> pponvis, boolean createRecord, String userinfo,
			int auditResult, long srcOperator, int transferType) {
		this.workitemID = workitemID;
		ppObject = new PPObject(pponvis);
		this.createRecord = createRecord;
		this.userinfo = userinfo;
		this.auditResult = auditResult;
		this.srcOperator = srcOperator;
		this.transferType = transferType;
	}

	public void transfer(BPMContext context) throws Throwable {
		Workitem wi = WorkitemUtil.loadWorkitem(context, workitemID);
		// An unknown ID returns before any context is built or anything is saved.
		if (wi == null)
			return; // 工作项ID错误或者工作项不存在，直接忽略
		BPMContext newContext = BPMContext.getBPMContext(context, wi.getInstanceID());

		newContext.setUpdateWorkitem(wi);

		// createRecord selects state 2 together with the audit result and user info. Otherwise the
		// state is 1 and those fields stay untouched.
		if (createRecord) {
			wi.setWorkItemState(2); // 修改状态，并创建记录
			wi.setAuditResult(auditResult);
			wi.setUserInfo(userinfo);
		} else {
			wi.setWorkItemState(1); // 转出工作项，不创建记录
		}

		wi.setTransferType(transferType);

		BPMInstance instance = BPMInstanceFactory.getBPMInstance(newContext, wi.getInstanceID());

		if (instance != null) {
			newContext.setSrcOperator(srcOperator);
			instance.getNodeByID(wi.getInlineNodeID(), wi.getNodeID()).batchTransferTask(newContext, ppObject,
					createRecord);
		}
		// Runs even when no instance is found.
		newContext.getInstanceDataContainer().save();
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
}
