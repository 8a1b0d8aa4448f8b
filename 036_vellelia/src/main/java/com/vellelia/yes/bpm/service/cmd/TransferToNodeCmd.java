/*
 * Completes a workitem and routes the flow to each transit target recorded on it. The command
 * parses workitem info from JSON, plus an optional document that is saved first. It loads the
 * workitem, applies the audit fields, and rejects missing items, frozen instances and items
 * without transits. It marks the workitem row finished and drops its participator data. For each
 * transit it adds a transaction row, replaces the node's token and feeds the target node. At the
 * end it deletes the transit-to rows and saves the instance data.
 */
package com.vellelia.yes.bpm.service.cmd;

import com.vellelia.yes.bpm.common.exception.BPMError;
import com.vellelia.yes.bpm.engine.common.BPMUtil;
import com.vellelia.yes.bpm.engine.common.Result;
import com.vellelia.yes.bpm.engine.common.StatusUtil;
import com.vellelia.yes.bpm.engine.data.row.RTransaction;
import com.vellelia.yes.bpm.engine.data.virtual.table.VTToken;
import com.vellelia.yes.bpm.engine.instance.BPMInstance;
import com.vellelia.yes.bpm.engine.instance.BPMInstanceFactory;
import com.vellelia.yes.bpm.engine.node.ExecNode;
import com.vellelia.yes.bpm.meta.transform.WorkitemInfo;
import com.vellelia.yes.bpm.workitem.TransitData;
import com.vellelia.yes.bpm.workitem.Workitem;
import com.vellelia.yes.bpm.workitem.WorkitemUtil;
import com.vellelia.yes.bpm.workitem.data.RWorkitem;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yigo.meta.bpm.process.MetaProcess;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.setting.MetaBPMSetting;
import com.vellelia.yigo.meta.setting.MetaSetting;
import com.vellelia.yigo.mid.document.SaveData;
import com.vellelia.yigo.struct.document.Document;

import java.sql.Timestamp;
import java.util.Collection;

import org.json.JSONObject;

public class TransferToNodeCmd extends BPMServiceCmd {

	public static final String TAG = "TransferToNode";

	/**
	 * Must be set by a constructor with arguments or by dealArguments before doCmd, which reads
	 * the workitem ID and audit fields from it.
	 */
	private WorkitemInfo workitemInfo = null;
	private Document document;

	public TransferToNodeCmd() {
	}

	public TransferToNodeCmd(Long workitemID, int auditResult, String userInfo) {
		this.workitemInfo = new WorkitemInfo();
		this.workitemInfo.setWorkitemID(workitemID);
		this.workitemInfo.setAuditResult(auditResult);
		this.workitemInfo.setUserInfo(userInfo);
	}

	public TransferToNodeCmd(String workitemInfostr, Document doc) {
		this.workitemInfo = new WorkitemInfo();
		JSONObject workitemInfoObj = new JSONObject(workitemInfostr);
		this.workitemInfo.fromJSON(workitemInfoObj);
		this.document = doc;
	}

	public IServiceCmd<BPMContext> newInstance() {
		return new TransferToNodeCmd();
	}

	@Override
	public void dealArguments(BPMContext context, StringHashMap<Object> parameters) throws Throwable {
		// The "workiteminfo" JSON is always parsed. The document is parsed only when its parameter
		// is present and not empty.
		String workitemInfostr = (String) parameters.get("workiteminfo");
		this.workitemInfo = new WorkitemInfo();
		JSONObject workitemInfoObj = new JSONObject(workitemInfostr);
		this.workitemInfo.fromJSON(workitemInfoObj);
		if (parameters.get("document") == null) {
			return;
		}

		String docstr = (String) parameters.get("document");
		if (docstr.length() == 0) {
			return;
		}

		this.document = new Document(null, -1L);
		JSONObject object = new JSONObject(docstr);
		this.document.fromJSON(object);
	}

	@Override
	public Object doCmd(BPMContext context) throws Throwable {
		// The submitted document is saved with the system-topic partition before the workitem is
		// loaded.
		if (this.document != null) {
			String part = "";
			IMetaFactory factory = context.getVE().getMetaFactory();
			MetaSetting setting = factory.getSetting();
			MetaBPMSetting bpmSetting = (setting != null) ? setting.getBPMSetting() : null;
			if (bpmSetting != null) {
				part = bpmSetting.getSysTopic();
			}
			new SaveData(this.document.getObjectKey(), null, this.document, part)
					.midLaunchSave(context);
		}

		// Operation type 2 is set on the incoming context before the workitem is loaded.
		context.setOperationType(2);

		Workitem workitem = loadWorkitem(context);
		if (workitem == null) {
			throw BPMError.getBPMError(context.getEnv(), 6, new Object[0]);
		}

		BPMContext parentBPMContext = BPMContext.getBPMContext(context, workitem.getInstanceID());
		BPMInstance instance = BPMInstanceFactory.getBPMInstance(parentBPMContext, workitem.getInstanceID());

		// A missing instance returns an empty string instead of raising an error. State 4 raises
		// error 23.
		if (instance == null) {
			return "";
		}

		if (instance.getInstanceData().getInstance().getData().getInstanceState() == 4) {
			throw BPMError.getBPMError(parentBPMContext.getEnv(), 23, new Object[0]);
		}

		// Registers the workitem, already carrying the new audit fields, as the one being updated
		// on the instance context.
		parentBPMContext.setUpdateWorkitem(workitem);

		MetaProcess process = BPMUtil.getProcessByInstance(parentBPMContext, instance);

		// The unlock runs before the transit check, so a workitem with no transits is unlocked
		// before error 28 is thrown.
		WorkitemUtil.unlockWorkitem(parentBPMContext, workitem.getNodeID(), workitem.getInstanceID(), process);

		if (workitem.getTransits().size() <= 0) {
			throw BPMError.getBPMError(parentBPMContext.getEnv(), 28, new Object[0]);
		}

		// Fills in the stored workitem row. The operator is the source operator when it is
		// positive, and the current user otherwise: a source operator of 0 records the current
		// user. The finish time comes from the database clock, the state is set to 2 and transitTo
		// to -1.
		RWorkitem rworkitem = instance.getMainInstance().getWorkitemData()
				.getWorkitemData(parentBPMContext, this.workitemInfo.getWorkitemID());

		rworkitem.setUserInfo(this.workitemInfo.getUserInfo());
		rworkitem.setAuditResult(this.workitemInfo.getAuditResult());

		if (this.workitemInfo.getSrcOperator() > 0L) {
			rworkitem.setOperatorID(this.workitemInfo.getSrcOperator());
		} else {
			rworkitem.setOperatorID(parentBPMContext.getCurUserID());
		}
		rworkitem.setFinishTime(new Timestamp(parentBPMContext.getDBManager().getCurTime()));

		rworkitem.setWorkitemState(2);
		rworkitem.setTransitTo(-1);

		instance.getMainInstance().getWorkitemData().deleteParticipatorData(this.workitemInfo.getWorkitemID());

		Collection<TransitData> transitDatas = workitem.getTransits().values();
		// Each transit gets its own transaction row, which carries the instance's current
		// transaction ID. The tokens on the workitem's node are deleted and a new token is created
		// on that same node and made active. With two transits this happens twice, and the token
		// from the last pass stays active.
		for (TransitData transitData : transitDatas) {
			ExecNode nextNode = instance.getNodeByID(workitem.getInlineNodeID(), transitData.getNodeID());

			RTransaction transaction = new RTransaction(workitem.getInstanceID());
			transaction.setTransactionID(instance.getInstanceData().getInstance().getData().getTransactionID());
			transaction.setWorkitemID(workitem.getWorkItemID());
			transaction.setOperatorID(parentBPMContext.getCurUserID());
			transaction.setworkitemRevoke(nextNode.getNodeModel().isWorkitemRevoke());
			transaction.setStatusValue(StatusUtil.getStatusValue(parentBPMContext));
			instance.getInstanceData().getTransaction().addRow(transaction);

			VTToken token = instance.getMainInstance().getInstanceData().getToken();
			token.deleteTokenByNodeID(workitem.getNodeID(), parentBPMContext.getDBManager());

			int tokenID = instance.getMainInstance().applyNewTokenID();
			token.createNewToken(tokenID, workitem.getNodeID());

			parentBPMContext.setActiveTokenID(tokenID);
			// Clears the target node's workitem ID to -1 before the node receives input.
			instance.getMainInstance().getInstanceData().getNode().getNodeData(transitData.getNodeID(),
					parentBPMContext.getDBManager()).setWorkitemID(-1L);

			parentBPMContext.setActiveNode(nextNode);
			parentBPMContext.setTransitData(transitData);
			// The keep-parts value from the request goes onto each transit before nextNode.input
			// reads the active node and transit data from the context.
			transitData.setKeepParts(this.workitemInfo.getKeepParts());
			nextNode.input(parentBPMContext);
		}
		// The workitem's transit-to rows are removed only after every target has been fed. On
		// success the method returns null.
		instance.getInstanceData().getTransitTo().deleteRows(this.workitemInfo.getWorkitemID(),
				parentBPMContext.getDBManager());
		parentBPMContext.getInstanceDataContainer().save();

		return null;
	}

	@Override
	public String getCmd() {
		return "TransferToNode";
	}

	/**
	 * Returns null when no workitem exists for the ID. Otherwise it copies the audit result, user
	 * info, operation key and next-operation string onto the workitem, and adds a result text
	 * derived from the audit result.
	 */
	private Workitem loadWorkitem(BPMContext context) throws Throwable {
		Workitem workItem = WorkitemUtil.loadWorkitem(context, this.workitemInfo.getWorkitemID());

		if (workItem == null) {
			return null;
		}

		workItem.setAuditResult(this.workitemInfo.getAuditResult());
		workItem.setUserInfo(this.workitemInfo.getUserInfo());

		workItem.setResultInfo(Result.parseToString(this.workitemInfo.getAuditResult()));
		workItem.setOperationKey(this.workitemInfo.getOperationKey());
		workItem.setNextOpStr(this.workitemInfo.getNextOpStr());

		return workItem;
	}
}
