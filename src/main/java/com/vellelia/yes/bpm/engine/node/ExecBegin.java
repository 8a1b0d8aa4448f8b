/*
 * Runs the begin node of a flow. visitAction either rejoins after repeated input, parks the token
 * here, or for operation type 1 locks the node and creates a work item for the starter; a flow
 * with any other inline node ID calls begin instead. transferTask hands a begin-node work item to
 * another operator. It either changes the owner in place or closes the item and creates a
 * replacement with participator, info, transaction and transit rows. addLogIfNecessary adds one
 * finished log row keyed by work item ID 0 when settings ask for it.
 */
package com.vellelia.yes.bpm.engine.node;

import com.vellelia.yes.bpm.common.exception.BPMError;
import com.vellelia.yes.bpm.engine.common.StatusUtil;
import com.vellelia.yes.bpm.engine.data.row.RInstance;
import com.vellelia.yes.bpm.engine.data.row.RLog;
import com.vellelia.yes.bpm.engine.data.row.RTransaction;
import com.vellelia.yes.bpm.engine.data.row.RTransitTo;
import com.vellelia.yes.bpm.engine.data.row.RWorkitemInfo;
import com.vellelia.yes.bpm.engine.instance.BPMInstance;
import com.vellelia.yes.bpm.engine.instance.VirtualInstance;
import com.vellelia.yes.bpm.workitem.TransitData;
import com.vellelia.yes.bpm.workitem.Workitem;
import com.vellelia.yes.bpm.workitem.WorkitemUtil;
import com.vellelia.yes.bpm.workitem.data.RParticipator;
import com.vellelia.yes.bpm.workitem.data.RWorkitem;
import com.vellelia.yes.gop.bpm.IExecutionContext;
import com.vellelia.yes.gop.bpm.handler.IBeginHandler;
import com.vellelia.yes.gop.bpm.participator.delegate.ParticipatorData;
import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yigo.meta.bpm.process.node.MetaBegin;
import com.vellelia.yigo.meta.bpm.process.node.MetaNode;
import com.vellelia.yigo.meta.setting.MetaBPMSetting;
import com.vellelia.yigo.meta.setting.MetaSetting;
import com.vellelia.yigo.mid.document.SaveData;
import com.vellelia.yigo.struct.document.Document;

import java.sql.Timestamp;
import java.util.ArrayList;

public class ExecBegin extends ExecNode implements IBeginHandler {

	public ExecBegin(VirtualInstance instance, MetaNode metaNode) {
		super(instance, metaNode);
	}

	private void addToDoList(BPMContext context) throws Throwable {
		// 更新业务数据
		MetaBegin beginNode = context.getActiveBPMInstance().getMainInstance().getBeginNode();

		// The begin node comes from the main instance, not this virtual instance. An empty status
		// string skips both the status change and the save.
		if ((beginNode != null) && (beginNode.getStatus().length() > 0)) {
			StatusUtil.changeStatusValue(context, beginNode.getStatus());
			Document doc = context.getDocument();
			SaveData save = new SaveData(doc.getMetaDataObject(), null, doc);
			save.midLaunchSave(context);
			doc.setNormal();
		}

		long operatorID = context.getActiveBPMInstance().getInstanceData().getInstance().getData().getOperatorID();

		ArrayList<ParticipatorData> participators = new ArrayList<ParticipatorData>();
		participators.add(new ParticipatorData(Long.valueOf(operatorID)));

		this.createWorkitem(context, participators, this, null, 0);
	}

	@Override
	public void transferTask(BPMContext context, Long operatorID, boolean isTransit) throws Throwable {
		// After the base class runs, the transfer is rejected with a distinct error code if the
		// instance is in state 4 or the work item is in state 2 or 3.
		super.transferTask(context, operatorID, isTransit);

		context.setActiveNode(this);
		Workitem workitem = context.getUpdateWorkitem();
		Long workitemID = workitem.getWorkItemID();
		BPMInstance bpmInstance = this.instance.getBPMInstance();

		int instanceState = bpmInstance.getInstanceData().getInstance().getData().getInstanceState();
		if (instanceState == 4) {
			throw BPMError.getBPMError(context.getEnv(), 23, new Object[0]);
		}

		RWorkitem workitemData = this.instance.getWorkitemData().getWorkitemData(context, workitemID);

		if (workitemData.getWorkitemState() == 2) {
			throw BPMError.getBPMError(context.getEnv(), 5, new Object[0]);
		}
		if (workitemData.getWorkitemState() == 3) {
			throw BPMError.getBPMError(context.getEnv(), 25, new Object[]{"Hide"});
		}

		// A positive source operator on the context wins; otherwise the current user is the one
		// giving the item away.
		Long srcOperatorID = context.getSrcOperator() > 0 ? context.getSrcOperator() : context.getCurUserID();
		RWorkitemInfo workitemInfo = this.instance.getInstanceData().getWorkitemInfo().getWorkitemInfo(workitemID);

		// A transfer type of 0 or less falls back to 2.
		int transferType = workitem.getTransferType() > 0 ? workitem.getTransferType() : 2;
		// Without transit the same work item is kept. Only its operator fields change, and the
		// source operator's participator row is replaced by one for the new operator.
		if (!isTransit) {
			workitemData.setOperatorID(operatorID);
			workitemData.setSrcOperatorID(srcOperatorID);
			workitemData.setTransferType(transferType);

			this.instance.getWorkitemData().deleteParticipatorData(workitemID, srcOperatorID);

			RParticipator participator = new RParticipator(workitem.getWorkItemID(), operatorID);
			participator.setCreateTime(new Timestamp(context.getDBManager().getCurTime()));

			this.instance.getWorkitemData().addNewParticipatorData(participator);
		} else {// transit

			// With transit, the old item is closed in state 2 under the source operator and all
			// its participators are removed. A new state-1 item for the target operator replaces
			// it.
			workitemData.setAuditResult(workitem.getAuditResult());// submit audit result
			workitemData.setFinishTime(new Timestamp(context.getDBManager().getCurTime()));// submit audit result's finish
                                                                                           // time
			workitemData.setResultInfo(workitem.getResultInfo());
			workitemData.setOperatorID(srcOperatorID);
			workitemData.setWorkitemState(2);
			workitemData.setUserInfo(workitem.getUserInfo());

			this.instance.getWorkitemData().deleteParticipatorData(workitemID);

			// The count ID moves to the new work item info: read here, zeroed on the old row, set
			// on the new one below.
			int countID = workitemInfo.getCountID();
			workitemInfo.setCountID(0);

			RTransaction tran = new RTransaction(workitem.getInstanceID());
			tran.setTransactionID(bpmInstance.getInstanceData().getInstance().getData().getTransactionID());
			tran.setWorkitemID(workitem.getWorkItemID());
			tran.setOperatorID(srcOperatorID);
			tran.setworkitemRevoke(this.node.isWorkitemRevoke());
			tran.setStatusValue(StatusUtil.getStatusValue(context));
			bpmInstance.getInstanceData().getTransaction().addRow(tran);

			// The new item takes its caption from the node the incoming work item names. It
			// inherits the transit target and back site item, and receives the submitted audit
			// result as its parent result.
			ExecNode curNode = this.instance.getNodeByID(workitem.getNodeID());
			Long newWorkitemID = context.applyNewWorkitemID();
			RWorkitem newWorkitemData = new RWorkitem(newWorkitemID);
			newWorkitemData.setWorkItemName(curNode.getCaption());
			newWorkitemData.setCreatTime(new Timestamp(context.getDBManager().getCurTime()));
			newWorkitemData.setSrcOperatorID(srcOperatorID);
			newWorkitemData.setInlineNodeID(workitem.getInlineNodeID());
			newWorkitemData.setNodeID(workitem.getNodeID());
			newWorkitemData.setNodeType(workitem.getNodeType());

			newWorkitemData.setOperatorID(operatorID);
			newWorkitemData.setWorkitemState(1);
			newWorkitemData.setTransferType(transferType);
			newWorkitemData.setTransitTo(workitemData.getTransitTo());
			newWorkitemData.setParentAuditResult(workitem.getAuditResult());
			newWorkitemData.setBackSiteWorkitrmID(workitemData.getBackSiteWorkitrmID());

			this.instance.addNewWorkitemDataAndCreateLog(newWorkitemData);

			context.setNewWorkitemID(newWorkitemID);

			RParticipator participator = new RParticipator(newWorkitemID, operatorID);
			participator.setCreateTime(new Timestamp(context.getDBManager().getCurTime()));
			this.instance.getWorkitemData().addNewParticipatorData(participator);

			RWorkitemInfo newWorkitemInfo = new RWorkitemInfo(this.getInstanceID());
			newWorkitemInfo.setWorkitemID(newWorkitemID);
			newWorkitemInfo.setNodeID(this.getID());
			// An existing parent is carried over; otherwise the old item becomes the parent. For
			// example, transferring item 10 with no parent gives parent 10. Transferring its
			// successor 11 keeps parent 10, while pWrokitemID4Transfer is 11.
			if (workitemInfo.getParentWorkitemID() > 0) {
				newWorkitemInfo.setParentWorkitemID(workitemInfo.getParentWorkitemID());
			} else {
				newWorkitemInfo.setParentWorkitemID(workitemID);
			}
			newWorkitemInfo.setpWrokitemID4Transfer(workitemID);
			newWorkitemInfo.setTransitTo(workitemData.getTransitTo());
			newWorkitemInfo.setBacksiteWorkitemID(workitemData.getBackSiteWorkitrmID());
			newWorkitemInfo.setCountID(countID);

			// With no incoming transit targets, the old item's transit rows are left as they are.
			// Otherwise they are deleted and one row per target is added under the new work item
			// ID.
			if (workitem.getTransits().size() > 0) {
				bpmInstance.getInstanceData().getTransitTo().deleteRows(workitemID);
				for (TransitData data : workitem.getTransits().values()) {
					RTransitTo to = new RTransitTo(this.instance.getInstanceID());
					to.setWorkitemID(newWorkitemID);
					to.setNodeID(data.getNodeID());
					to.setTranstiToWorkitem(data.getWorkitemID());
					bpmInstance.getInstanceData().getTransitTo().addRow(to);

				}
			}
			this.instance.getInstanceData().getWorkitemInfo().addRow(newWorkitemInfo);
			
			this.instance.getInstanceData().getNode().getNodeData(this.getID()).setWorkitemID(newWorkitemID);
		}
	}

	/**
	 * Adds at most one such row per BPMInstance. It needs a BPM setting with CreateLog4BeginNode
	 * on, a non-inline instance, and no log yet under work item ID 0. The new row itself uses ID
	 * 0, so a second call adds nothing.
	 */
	public void addLogIfNecessary(IExecutionContext c) throws Throwable {
		BPMContext context = (BPMContext) c;
		MetaSetting setting = context.getVE().getMetaFactory().getSetting();
		MetaBPMSetting bpmSetting = setting != null ? setting.getBPMSetting() : null;
		RLog data = this.getVirtualInstance().getBPMInstance().getInstanceData().getLog().getLogByWID(0L);
		boolean addLog = bpmSetting != null && bpmSetting.getCreateLog4BeginNode() && !this.getVirtualInstance().isInlineInstance() && data == null;
		if (addLog) {
			// One timestamp serves as both create and finish time. The row is written as finished
			// by the current user, with audit result 1 and state 2.
			Timestamp finishTime = new Timestamp(context.getDBManager().getCurTime());

			RLog newLog = new RLog(this.getInstanceID());
			newLog.setLogID(this.getVirtualInstance().applyNewLogID());
			newLog.setInlineNodeID(instance.getInstanceData().getInlineNodeID());
			newLog.setCreatTime(finishTime);
			newLog.setLogIndex(this.getVirtualInstance().applyNewLogIndexID());
			newLog.setNodeID(this.getID());
			newLog.setAuditResult(1);
			newLog.setFinishTime(finishTime);
			newLog.setOperatorID(context.getCurUserID());
			newLog.setWorkitemName(this.getNodeModel().getCaption());
			newLog.setWorkitemState(2);
			newLog.setWorkitemID(Long.valueOf(0));

			this.getVirtualInstance().getBPMInstance().getInstanceData().getLog().addRow(newLog);
		}
	}

	public void visitAction(IExecutionContext c) throws Throwable {
		BPMContext context = (BPMContext) c;
		int inlineNodeID = this.instance.getInstanceData().getInlineNodeID();
		if (inlineNodeID == -1) {
			// On repeated input the active token is deleted and transit data added, instead of the
			// token being placed on this node.
			if (this.checkInputAgain(context)) {
				this.instance.getInstanceData().getToken().deleteToken(context.getActiveTokenID());
				this.addTransitData(context);
			} else {
				this.instance.getInstanceData().getToken().setTokenNodeID(context.getActiveTokenID(), this.getID());

				// Operation type 1 creates the to-do work item, then resets the instance state to
				// 0 and records the transit target and that work item's ID. Type 0 hands over to
				// the BPMInstance's begin-node input. Any other type only moves the token.
				if (context.getOperationType() == 1) {
					WorkitemUtil.checkAndLock(context, this);
					this.addToDoList(context);
					Long workItemID = context.getUpdateWorkitem().getWorkItemID();
					RInstance instanceData = context.getActiveBPMInstance().getInstanceData().getInstance().getData();
					instanceData.setInstanceState(0);
					instanceData.setTransitTo(context.getTransitTo());
					instanceData.setTransWorkitem(workItemID);
				} else if (context.getOperationType() == 0) {
					this.instance.getBPMInstance().inputBeginNode(context);
				}
			}
		} else {
			this.begin(context);
		}
	}
}
