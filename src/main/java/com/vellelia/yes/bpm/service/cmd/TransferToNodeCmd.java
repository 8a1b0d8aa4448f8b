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
import com.vellelia.yigo.mid.document.SaveData;
import com.vellelia.yigo.struct.document.Document;

import java.sql.Timestamp;

import org.json.JSONObject;

public class TransferToNodeCmd extends BPMServiceCmd {

	public static final String TAG = "TransferToNode";
	private WorkitemInfo workitemInfo = null;
	
	private Document document;

	public TransferToNodeCmd() {

	}

	public TransferToNodeCmd(Long workitemID, int auditResult, String userInfo) {
		this.workitemInfo = new WorkitemInfo();
		workitemInfo.setWorkitemID(workitemID);
		workitemInfo.setAuditResult(auditResult);
		workitemInfo.setUserInfo(userInfo);
	}
	
	public TransferToNodeCmd(String workitemJson, Document doc) {
		this.workitemInfo = new WorkitemInfo();
		workitemInfo.fromJSON(new JSONObject(workitemJson));
		this.document = doc;
	}

	public IServiceCmd<BPMContext> newInstance() {
		return new TransferToNodeCmd();
	}

	public void dealArguments(BPMContext context, StringHashMap<Object> args) throws Throwable {
		String workitemInfoJson = (String) args.get("workiteminfo");
		workitemInfo = new WorkitemInfo();
		workitemInfo.fromJSON(new JSONObject(workitemInfoJson));
		if (args.get("document") != null && ((String)args.get("document")).length() != 0) {
			String document = (String) args.get("document");
			this.document = new Document(null, -1);
			this.document.fromJSON(new JSONObject(document));
		}
	}

	@Override
	public Object doCmd(BPMContext context) throws Throwable {
		if (document != null)
			this.saveDocument(context);
		context.setOperationType(2);
		Workitem workitem = this.loadWorkitem(context);
		if (workitem == null) {
			throw BPMError.getBPMError(context.getEnv(), 6, new Object[0]);
		}
		BPMContext bpmContext = BPMContext.getBPMContext(context, workitem.getInstanceID());
		BPMInstance instance = BPMInstanceFactory.getBPMInstance(bpmContext, workitem.getInstanceID());
		if (instance == null) {
			return "";
		}
		// 已暂停的实例不能流转
		if (instance.getInstanceData().getInstance().getData().getInstanceState() == 4) {
			throw BPMError.getBPMError(bpmContext.getEnv(), 23, new Object[0]);
		}
		bpmContext.setUpdateWorkitem(workitem);

		MetaProcess metaProcess = BPMUtil.getProcessByInstance(bpmContext, instance);
		WorkitemUtil.unlockWorkitem(bpmContext, workitem.getNodeID(), workitem.getInstanceID(), metaProcess);

		// 保存当前工作项
		if (workitem.getTransits().size() > 0) {
			RWorkitem wkitem = instance.getMainInstance().getWorkitemData().getWorkitemData(bpmContext, workitemInfo.getWorkitemID());
			wkitem.setUserInfo(workitemInfo.getUserInfo());
			wkitem.setAuditResult(workitemInfo.getAuditResult());

			if (workitemInfo.getSrcOperator() > 0) {
				wkitem.setOperatorID(workitemInfo.getSrcOperator());
			} else {
				wkitem.setOperatorID(bpmContext.getCurUserID());
			}
			wkitem.setFinishTime(new Timestamp(bpmContext.getDBManager().getCurTime()));
			wkitem.setWorkitemState(2);
			wkitem.setTransitTo(-1);

			instance.getMainInstance().getWorkitemData().deleteParticipatorData(workitemInfo.getWorkitemID());

			// 根据transit的设置,生成新的节点
			for (TransitData transit : workitem.getTransits().values()) {
				ExecNode execNode = instance.getNodeByID(workitem.getInlineNodeID(), transit.getNodeID());
				RTransaction transaction = new RTransaction(workitem.getInstanceID());
				transaction.setTransactionID(instance.getInstanceData().getInstance().getData().getTransactionID());
				transaction.setWorkitemID(workitem.getWorkItemID());
				transaction.setOperatorID(bpmContext.getCurUserID());
				transaction.setworkitemRevoke(execNode.getNodeModel().isWorkitemRevoke());
				transaction.setStatusValue(StatusUtil.getStatusValue(bpmContext));
				instance.getInstanceData().getTransaction().addRow(transaction);
				VTToken token = instance.getMainInstance().getInstanceData().getToken();
				token.deleteTokenByNodeID(workitem.getNodeID());
				int tokenID = instance.getMainInstance().applyNewTokenID();
				token.createNewToken(tokenID, workitem.getNodeID());
				bpmContext.setActiveTokenID(tokenID);
				instance.getMainInstance().getInstanceData().getNode().getNodeData(transit.getNodeID()).setWorkitemID(-1L);
				bpmContext.setActiveNode(execNode);
				bpmContext.setTransitData(transit);
				transit.setKeepParts(workitemInfo.getKeepParts());
				execNode.input(bpmContext);
			}

			// 删除当前工作项的transitTo数据
			instance.getInstanceData().getTransitTo().deleteRows(workitemInfo.getWorkitemID());

			// 保存实例数据

			bpmContext.getInstanceDataContainer().save();

			return null;
		}
		throw BPMError.getBPMError(bpmContext.getEnv(), 28, new Object[0]);
	}

	@Override
	public String getCmd() {
		return TAG;
	}

	private Workitem loadWorkitem(BPMContext context) throws Throwable {
		Workitem workitem = WorkitemUtil.loadWorkitem(context, workitemInfo.getWorkitemID());
		if (workitem == null) {
			return null;
		}
		workitem.setAuditResult(workitemInfo.getAuditResult());
		workitem.setUserInfo(workitemInfo.getUserInfo());

		workitem.setResultInfo(Result.parseToString(workitemInfo.getAuditResult()));
		workitem.setOperationKey(workitemInfo.getOperationKey());
		workitem.setNextOpStr(workitemInfo.getNextOpStr());
		return workitem;
	}
	
	private void saveDocument(BPMContext context) throws Throwable {
		SaveData saveData = new SaveData(document.getObjectKey(), null, document);
		saveData.midLaunchSave(context);
	}

}
