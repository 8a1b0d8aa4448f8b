/*
 * Starts a BPM instance directly from its begin node. doCmd first saves the submitted document, if
 * one was given. It then loads the instance's form data into a per-instance context and sets the
 * instance state to 1. If the begin node holds a workitem, it completes that workitem, removes the
 * begin token, and pushes a new token through each of the workitem's transits into its target
 * node. Arguments come from dealArguments or from the setters, and doCmd reads them from the
 * fields. The run ends by clearing the instance's transit fields, saving the instance data
 * container and returning {"result": true}.
 */
package com.vellelia.yes.bpm.service.cmd;

import com.vellelia.yes.bpm.common.exception.BPMError;
import com.vellelia.yes.bpm.engine.common.BPMUtil;
import com.vellelia.yes.bpm.engine.data.row.RInstance;
import com.vellelia.yes.bpm.engine.data.row.RNode;
import com.vellelia.yes.bpm.engine.instance.BPMInstance;
import com.vellelia.yes.bpm.engine.instance.BPMInstanceFactory;
import com.vellelia.yes.bpm.engine.instance.VirtualInstance;
import com.vellelia.yes.bpm.engine.node.ExecNode;
import com.vellelia.yes.bpm.workitem.TransitData;
import com.vellelia.yes.bpm.workitem.Workitem;
import com.vellelia.yes.bpm.workitem.WorkitemUtil;
import com.vellelia.yes.bpm.workitem.data.RWorkitem;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.bpm.process.MetaProcess;
import com.vellelia.yigo.meta.bpm.process.node.MetaBegin;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.setting.MetaBPMSetting;
import com.vellelia.yigo.meta.setting.MetaSetting;
import com.vellelia.yigo.mid.document.LoadFormData;
import com.vellelia.yigo.mid.document.SaveData;
import com.vellelia.yigo.struct.document.Document;

import java.sql.Timestamp;

import org.json.JSONObject;

public class DirStartInstanceCmd extends BPMServiceCmd {
	public static final String TAG = "DirStartInstance";
	/**
	 * Stays -1 until dealArguments or setInstanceID supplies an instance.
	 */
	private Long instanceID = -1L;
	/**
	 * Stays null unless a document is passed in; when null, doCmd saves nothing before starting.
	 */
	private Document doc = null;
	/**
	 * Written onto each begin-node workitem that updateBeginWorkitem completes.
	 */
	private int auditResult = 1;
	/**
	 * Copied into every TransitData before its target node receives input.
	 */
	private boolean keepParts = true;

	@Override
	public IServiceCmd<BPMContext> newInstance() {
		return new DirStartInstanceCmd();
	}
	
	@Override
	public void dealArguments(BPMContext context, StringHashMap<Object> argMap)
			throws Throwable {
		Long instanceID = TypeConvertor.toLong(argMap.get("InstanceID"));
		this.instanceID = instanceID;
		
		//获得document
		if(argMap.get("document") != null && ((String)argMap.get("document")).length() != 0){
			// Only a non-empty JSON string builds a document, with null metadata and OID -1,
			// filled from the JSON.
			String documentStr = (String)argMap.get("document");
			this.doc = new Document(null, -1L);
			this.doc.fromJSON(new JSONObject(documentStr));
		}
		this.auditResult = TypeConvertor.toInteger(argMap.get("auditResult"));
		this.keepParts = TypeConvertor.toBoolean(argMap.get("keepParts"));
	}


	@Override
	public Object doCmd(BPMContext context) throws Throwable {
		//保存页面数据
		if (doc != null){
			// The system topic stays empty when there is no setting or no BPM setting.
			String sysTopic = "";
			MetaSetting setting = context.getVE().getMetaFactory().getSetting();
			MetaBPMSetting bpmSetting = setting != null ? setting.getBPMSetting() : null;
			if (bpmSetting != null)
				sysTopic = bpmSetting.getSysTopic();
			// The submitted document is saved under its own object key before the instance's form
			// data is loaded below.
			SaveData saveData = new SaveData(doc.getObjectKey(), null, doc, sysTopic);
			saveData.midLaunchSave(context);
		}
		
		// All later work uses this per-instance flowContext rather than the incoming context.
		BPMContext flowContext = BPMContext.getBPMContext(context, instanceID);
		BPMInstance bpmInstance = BPMInstanceFactory.getBPMInstance(flowContext, instanceID);
		RInstance r = bpmInstance.getInstanceData().getInstance().getData();
		String formKey = r.getFormKey();
		LoadFormData loadFormData = new LoadFormData(formKey, r.getOID());
		Document document = loadFormData.load(flowContext, null);
		// The form key, the form's data object and the loaded document are placed on the context
		// before any node is run.
		MetaForm form = flowContext.getVE().getMetaFactory().getMetaForm(formKey);
		flowContext.setFormKey(formKey);
		flowContext.setDataObject(form.getDataSource().getDataObject());
		flowContext.setDocument(document);
		
		//更新instance的状态
		r = bpmInstance.getInstanceData().getInstance().getData();
		// The instance row is fetched again before its state is set to 1.
		r.setInstanceState(1);
		
		//初始化开始节点
		VirtualInstance vInstance = bpmInstance.getMainInstance();

		MetaBegin beginNode = vInstance.getBeginNode();
		int nodeID = beginNode.getID();
		
		// The begin node's row; a workitem ID of -1 means no workitem is pending there.
		RNode node = vInstance.getInstanceData().getNode().getNodeData(nodeID, flowContext.getDBManager());
		long workItemID = node.getWorkitemID();
		MetaProcess process = BPMUtil.getProcessByInstance(flowContext, bpmInstance);
		// Unlocks the begin node's workitem whether or not one is pending.
		WorkitemUtil.unlockWorkitem(flowContext, nodeID, r.getInstanceID(), process);
		
		//如果存在待办，处理开始节点对应的待办
		if (workItemID != -1){
			// The begin-node workitems are completed before the token is deleted and the workitem
			// is routed.
			this.updateBeginWorkitem(flowContext, bpmInstance);
			
			Workitem workItem = WorkitemUtil.loadWorkitem(flowContext, workItemID);
			//删除开始节点的token
			vInstance.getInstanceData().getToken().deleteTokenByNodeID(beginNode.getID(), flowContext.getDBManager());
			// The node row is read again after the token deletion and then detached from its
			// workitem with -1.
			node = vInstance.getInstanceData().getNode().getNodeData(nodeID, flowContext.getDBManager());
			node.setWorkitemID(-1L);
			
			//根据流向，跑后续的流程
			if (workItem.getTransits().size() == 0)
				throw BPMError.getBPMError(flowContext.getEnv(), 28, new Object[0]);
			// An empty transit map raises BPM error 28 above. For each transit, operation type 2,
			// the keepParts flag and the transit are set on the context, a new token is created at
			// the begin node's ID and made active, and the target node receives input.
			for (TransitData trans : workItem.getTransits().values()) {
				int nextNodeID = trans.getNodeID();
				ExecNode execNode = bpmInstance.getMainInstanceNodeByID(nextNodeID);
				flowContext.setOperationType(2);
				trans.setKeepParts(keepParts);
				flowContext.setTransitData(trans);
				int tokenID = vInstance.applyNewTokenID();
				vInstance.getInstanceData().getToken().createNewToken(tokenID, nodeID);
				flowContext.setActiveTokenID(tokenID);
				execNode.input(flowContext);
			}
		}
		
		// The instance's transit target and transit workitem are reset to -1 once routing is done.
		r.setTransitTo(-1);
		r.setTransWorkitem(-1L);
		
		// Persists every change made above in one save.
		flowContext.getInstanceDataContainer().save();
		
		JSONObject result = new JSONObject();
		result.put("result", true);
		return result;
	}
	
	@Override
	public String getCmd() {
		// Name this command is registered under.
		return TAG;
	}
	
	public void setInstanceID(Long _instanceID) {
		this.instanceID = _instanceID;
	}
	
	
	public void setDoc(Document _doc) {
		this.doc = _doc;
	}
	
	public void setAuditResult(int _auditResult) {
		this.auditResult = _auditResult;
	}

	public void setKeepParts(boolean _keepParts) {
		this.keepParts = _keepParts;
	}
	
	/**
	 * 完成开始节点上状态为1的待办，并删除其参与者数据
	 * 
	 * @param flowContext
	 *            上下文对象
	 * @param bpmInstance
	 *            BPM实例
	 * @throws Throwable
	 *             异常对象
	 */
	public void updateBeginWorkitem(BPMContext flowContext, BPMInstance bpmInstance)
			throws Throwable {
		// 更新开始节点待办数据并删除参与者数据
		VirtualInstance vInstance = bpmInstance.getMainInstance();
		int beginNodeID = vInstance.getBeginNode().getID();
		for (long workItemID : vInstance.getInstanceData().getWorkitemInfo().getWorkitemIDByNodeID
				(beginNodeID, 0, flowContext.getDBManager())) {
			RWorkitem workitemData = bpmInstance.getInstanceData().getWorkitemData().getWorkitemData(flowContext,
					workItemID);
			// Only workitems in state 1 are completed: each goes to state 2 with this command's
			// audit result, the current user as operator and the database clock as finish time,
			// and its participator data is deleted. Workitems in any other state are left alone.
			if (workitemData.getWorkitemState() == 1) {
				workitemData.setWorkitemState(2);
				workitemData.setAuditResult(auditResult);
				workitemData.setOperatorID(flowContext.getCurUserID());
				workitemData.setFinishTime(new Timestamp(flowContext.getDBManager().getCurTime()));
				bpmInstance.getInstanceData().getWorkitemData().deleteParticipatorData(workItemID);
			}
		}
	}
}
