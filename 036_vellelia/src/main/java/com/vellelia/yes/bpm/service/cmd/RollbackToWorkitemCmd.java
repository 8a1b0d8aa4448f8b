/*
 * Rolls a process instance back to an earlier workitem. The command takes a workitem ID and a
 * logic-check flag, passes a guard check, and resolves the workitem's instance and its own BPM
 * context. It then evaluates the node's revoke condition and runs the rollback. After that it
 * fires the revoke triggers, saves the document if it changed, and saves the instance data. It
 * returns a JSON object with "result" set to true.
 */
package com.vellelia.yes.bpm.service.cmd;

import com.vellelia.yes.bpm.common.exception.BPMError;
import com.vellelia.yes.bpm.engine.common.BPMUtil;
import com.vellelia.yes.bpm.engine.data.row.RWorkitemInfo;
import com.vellelia.yes.bpm.engine.instance.BPMInstance;
import com.vellelia.yes.bpm.engine.instance.BPMInstanceFactory;
import com.vellelia.yes.bpm.engine.node.ExecNode;
import com.vellelia.yes.bpm.engine.node.ExecState;
import com.vellelia.yes.bpm.workitem.Workitem;
import com.vellelia.yes.bpm.workitem.WorkitemUtil;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.auth.cache.Counter;
import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.parser.ParserException;
import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.bpm.process.MetaProcess;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.setting.MetaBPMSetting;
import com.vellelia.yigo.meta.setting.MetaSetting;
import com.vellelia.yigo.mid.base.IServiceContext;
import com.vellelia.yigo.mid.document.SaveData;
import com.vellelia.yigo.struct.document.Document;

import org.json.JSONObject;

public class RollbackToWorkitemCmd extends BPMServiceCmd {

	public static final String TAG = "RollbackToWorkitem";

	/**
	 * Stays -1 until a constructor or dealArguments sets it; doCmd loads the workitem by this ID.
	 */
	private long workitemID = -1;
	private Boolean logicCheck = false;

	public RollbackToWorkitemCmd() {
	}

	public RollbackToWorkitemCmd(long workitemID, Boolean logicCheck) {
		this.workitemID = workitemID;
		this.logicCheck = logicCheck;
	}

	@Override
	public void dealArguments(BPMContext context, StringHashMap<Object> parameters) throws Throwable {
		this.workitemID = TypeConvertor.toLong(parameters.get("workitemID"));
		this.logicCheck = TypeConvertor.toBoolean(parameters.get("logicCheck"));
	}

	@Override
	public Object doCmd(BPMContext context) throws Throwable {
		// The checker is attached to the guard before check runs, and the check happens before any
		// workitem or instance data is loaded or changed.
		RollbackToWorkitemGuard guard = new RollbackToWorkitemGuard(this);
		guard.checker = new RollbackToWorkitemChecker(guard.owner);
		IServiceContext serviceContext = context;
		guard.check(serviceContext);
		Counter.count += 1L;

		Workitem workitem = WorkitemUtil.loadWorkitem(context, this.workitemID);

		// Every later evaluation, rollback and save goes through this per-instance context rather
		// than the incoming one.
		BPMContext parentBPMContext = BPMContext.getBPMContext(context, workitem.getInstanceID());
		BPMInstance instance = BPMInstanceFactory.getBPMInstance(parentBPMContext, workitem.getInstanceID());

		// An instance in state 4 is rejected with error 23 before anything is modified.
		if (instance.getInstanceData().getInstance().getData().getInstanceState() == 4) {
			throw BPMError.getBPMError(parentBPMContext.getEnv(), 23, new Object[0]);
		}

		MetaProcess process = BPMUtil.getProcessByInstance(parentBPMContext, instance);
		String revokeCondition = process.getNodeByID(workitem.getNodeID()).getRevokeCondition();
		// The revoke condition is evaluated in two steps. A String result is treated as a message
		// and rethrown as a ParserException. A null result leaves isRevoke true, so revoking is
		// allowed. A Boolean false raises error 17. For example, a condition yielding null lets
		// the rollback proceed, while one yielding false stops it here.
		Object result = parentBPMContext.getMidParser().eval(0, revokeCondition, null, null);
		if (result instanceof String) {
			throw new ParserException(6, (String) result);
		}
		boolean isRevoke = true;
		if (result != null) {
			isRevoke = (Boolean) result;
		}
		if (!isRevoke) {
			throw BPMError.getBPMError(parentBPMContext.getEnv(), 17, new Object[0]);
		}

		RWorkitemInfo workitemInfo = instance.getInstanceData().getWorkitemInfo().getWorkitemInfo(this.workitemID,
				parentBPMContext.getDBManager());
		ExecNode sourceNode = instance.getNodeByID(workitemInfo.getInlineNodeID(), workitemInfo.getNodeID());

		// The state workitem ID is set before the rollback call. It becomes the rolled-back
		// workitem's ID only when the source node is an ExecState, and -1 otherwise.
		instance.getInstanceData().getInstance().getData().setStateWorkitemID(
				(sourceNode instanceof ExecState) ? this.workitemID : -1L);

		instance.getInstanceData().rollbackToWorkitem(parentBPMContext, this.workitemID, this.logicCheck);

		// The state is read after the rollback. When it is 2, the main instance's end-node revoke
		// trigger runs before the source node's own trigger. An empty or null trigger is skipped.
		if (instance.getInstanceData().getInstance().getData().getInstanceState() == 2) {
			String instEvent = instance.getMainInstance().getEndNode().getRevokeTrigger();
			if (instEvent != null && instEvent.length() > 0) {
				parentBPMContext.getMidParser().eval(0, instEvent, null, null);
			}
		}
		String opEvent = sourceNode.getNodeModel().getRevokeTrigger();

		if (opEvent != null && opEvent.length() > 0) {
			parentBPMContext.getMidParser().eval(0, opEvent, null, null);
		}
		Document doc = parentBPMContext.getDocument();
		Document newDoc;
		// The context document is saved only if it reports changes. The partition is the BPM
		// setting's system topic, or an empty string when there is no setting.
		if (doc.isModified()) {
			newDoc = doc;
			String part = "";
			IMetaFactory factory = parentBPMContext.getVE().getMetaFactory();
			MetaSetting setting = factory.getSetting();
			MetaBPMSetting bpmSetting = (setting != null) ? setting.getBPMSetting() : null;
			if (bpmSetting != null) {
				part = bpmSetting.getSysTopic();
			}
			new SaveData(newDoc.getMetaDataObject(), null, newDoc, part).midLaunchSave(parentBPMContext);
		}
		// Instance data is saved last, after any document save.
		parentBPMContext.getInstanceDataContainer().save();

		JSONObject object = new JSONObject();
		object.put("result", Boolean.valueOf(true));
		return object;
	}

	@Override
	public String getCmd() {
		return "RollbackToWorkitem";
	}

	public IServiceCmd<BPMContext> newInstance() {
		return new RollbackToWorkitemCmd();
	}
}
