/*
 * Starts a process instance directly from its begin node. It first saves a document passed in as
 * JSON, if there is one, then reloads the instance's form document into a context bound to the
 * instance and sets the instance state to 1. If the begin node still holds a workitem, it finishes
 * the begin workitems, drops the begin token and workitem link, and feeds a fresh token into the
 * target node of each transit on that workitem. Finally it resets the instance row's transit
 * fields to -1, saves all instance data and returns {"result": true}.
 */
package com.vellelia.yes.bpm.service.cmd;

import com.vellelia.yes.bpm.common.exception.BPMError;
import com.vellelia.yes.bpm.engine.common.BPMUtil;
import com.vellelia.yes.bpm.engine.data.row.RInstance;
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
import com.vellelia.yigo.mid.document.LoadFormData;
import com.vellelia.yigo.mid.document.SaveData;
import com.vellelia.yigo.struct.document.Document;

import java.sql.Timestamp;

import org.json.JSONObject;

public class DirStartInstanceCmd extends BPMServiceCmd {

	public static final String TAG = "DirStartInstance";

	/**
	 * -1 means no instance was given; dealArguments overwrites it from the "InstanceID" argument.
	 */
	private Long instanceID = -1l;
	private Document doc = null;
	/**
	 * Audit result written onto each begin workitem that updateBeginWorkitem finishes.
	 */
	private int auditResult = 1;
	/**
	 * Copied onto every transit before that transit is fed to its target node.
	 */
	private boolean keepParts = true;

	@Override
	public IServiceCmd<BPMContext> newInstance() {
		return new DirStartInstanceCmd();
	}

	@Override
	public void dealArguments(BPMContext context, StringHashMap<Object> args) throws Throwable {
		this.instanceID = TypeConvertor.toLong(args.get("InstanceID"));
		// A missing or empty "document" argument leaves doc null, so doCmd skips the save step.
		if (args.get("document") != null && !((String) args.get("document")).isEmpty()) {
			String srcDocJson = (String) args.get("document");
			this.doc = new Document(null, -1);
			this.doc.fromJSON(new JSONObject(srcDocJson));
		}
		// These defaults only hold when a caller uses the setters; dealArguments always replaces
		// them through TypeConvertor.
		this.auditResult = TypeConvertor.toInteger(args.get("auditResult"));
		this.keepParts = TypeConvertor.toBoolean(args.get("keepParts"));
	}

	@Override
	public Object doCmd(BPMContext context) throws Throwable {
		// The passed document goes through the normal save path before any instance data is read
		// or changed.
		if (this.doc != null) {
			SaveData saveData = new SaveData(doc.getObjectKey(), null, doc);
			saveData.midLaunchSave(context);
		}

		/* 取实例 */
		BPMContext newContext = BPMContext.getBPMContext(context, this.instanceID);
		// newContext is bound to this instance, and every later step uses it rather than the
		// caller's context.
		BPMInstance instance = BPMInstanceFactory.getBPMInstance(newContext, this.instanceID);
		RInstance rInstance = instance.getInstanceData().getInstance().getData();

		/* 重新加载表单文档 */
		String formKey = rInstance.getFormKey();
		// The form document is reloaded by the form key and OID stored on the instance row. It is
		// installed on newContext with its form's data object, so node execution works on the
		// current data.
		LoadFormData loadData = new LoadFormData(formKey, rInstance.getOID());
		Document doc = loadData.load(newContext, null);
		MetaForm form = newContext.getVE().getMetaFactory().getMetaForm(formKey);

		newContext.setFormKey(formKey);
		newContext.setDataObject(form.getDataSource().getDataObject());
		newContext.setDocument(doc);
		// The row is read again from the instance data after the reload, then marked with state 1.
		rInstance = instance.getInstanceData().getInstance().getData();
		rInstance.setInstanceState(1);

		/* 取开始节点ID */
		VirtualInstance vInstance = instance.getMainInstance();
		MetaBegin beginNode = vInstance.getBeginNode();
		int beginNodeID = beginNode.getID();

		/* 取当前的工作ID */
		long workitemID = vInstance.getInstanceData().getNode().getNodeData(beginNodeID).getWorkitemID();

		MetaProcess process = BPMUtil.getProcessByInstance(newContext, instance);

		/* 释放实例上的锁 */
		WorkitemUtil.unlockWorkitem(newContext, beginNodeID, rInstance.getInstanceID(), process);

		if (workitemID != -1) {
			/* 完成工作项 */
			updateBeginWorkitem(newContext, instance);

			/* 取工作项 */
			Workitem workitem = WorkitemUtil.loadWorkitem(newContext, workitemID);

			/* 删除当前流程的token */
			vInstance.getInstanceData().getToken().deleteTokenByNodeID(beginNode.getID());

			/* 删除当前工作项 */
			vInstance.getInstanceData().getNode().getNodeData(beginNodeID).setWorkitemID(-1L);

			/* 启动实例 */
			if (workitem.getTransits().size() == 0) {
				// A begin workitem with no transits cannot start anything, so error 28 is raised
				// before any token is created. By this point the begin token and workitem link
				// have already been cleared in memory.
				throw BPMError.getBPMError(newContext.getEnv(), 28);
			}

			// Each transit gets its own token, created with the begin node as its source, and that
			// token becomes the active one before the target node runs. With two transits, two
			// tokens are applied and two nodes receive input.
			for (TransitData data : workitem.getTransits().values()) {
				final int nodeID = data.getNodeID();
				final ExecNode execNode = instance.getMainInstanceNodeByID(nodeID);
				// Operation type 2 and the transit data are set on the shared context again for
				// each node input.
				newContext.setOperationType(2);
				data.setKeepParts(keepParts);
				newContext.setTransitData(data);
				int newTokenID = vInstance.applyNewTokenID();
				vInstance.getInstanceData().getToken().createNewToken(newTokenID, beginNodeID);
				newContext.setActiveTokenID(newTokenID);
				execNode.input(newContext);
			}
		}
		// The pending transit target and workitem on the instance row are cleared, whether or not
		// any transit ran.
		rInstance.setTransitTo(-1);
		rInstance.setTransWorkitem(-1l);
		
		// Nothing in the instance data is persisted until this save, after all target nodes have
		// been fed.
		newContext.getInstanceDataContainer().save();

		JSONObject result = new JSONObject();
		result.put("result", true);
		return result;
	}

	@Override
	public String getCmd() {
		return DirStartInstanceCmd.TAG;
	}

	public void setInstanceID(Long instanceID) {
		this.instanceID = instanceID;
	}

	public void setDoc(Document doc) {
		this.doc = doc;
	}

	public void setAuditResult(int auditResult) {
		this.auditResult = auditResult;
	}

	public void setKeepParts(boolean keepParts) {
		this.keepParts = keepParts;
	}

	/**
	 * 改变开始节点工作项
	 */
	public void updateBeginWorkitem(BPMContext context, BPMInstance instance) throws Throwable {
		VirtualInstance vInstance = instance.getMainInstance();
		MetaBegin beginNode = vInstance.getBeginNode();
		int nodeID = beginNode.getID();

		// Only begin-node workitems in state 1 are finished. Their state becomes 2, the audit
		// result, current user and database time are recorded, and their participator rows are
		// deleted; workitems in any other state are left unchanged.
		for (long nodeWorkitemID : vInstance.getInstanceData().getWorkitemInfo()
				.getWorkitemIDByNodeID(nodeID, 0)) {
			RWorkitem rWorkitem = instance.getInstanceData().getWorkitemData().getWorkitemData(context,nodeWorkitemID);
			if (rWorkitem.getWorkitemState() == 1) {
				rWorkitem.setWorkitemState(2);
				rWorkitem.setAuditResult(this.auditResult);
				rWorkitem.setOperatorID(context.getCurUserID());
				rWorkitem.setFinishTime(new Timestamp(context.getDBManager().getCurTime()));
				// 删除所有参与者数据
				instance.getInstanceData().getWorkitemData().deleteParticipatorData(nodeWorkitemID);
			}
		}
	}
}
