/*
 * Rolls a workflow instance back to a chosen workitem and returns a JSON object with "result" set
 * to true. The workitem ID and logic-check flag come from the constructor or from dealArguments,
 * and doCmd then uses them. doCmd loads the workitem and its instance and blocks the rollback if
 * the instance state is 4 or the node's revoke condition fails. It then records the state
 * workitem, performs the rollback and runs the revoke triggers. Finally it saves the form document
 * if it was modified and persists the instance data container.
 */
package com.vellelia.yes.bpm.service.cmd;

import com.vellelia.yes.bpm.common.exception.BPMError;
import com.vellelia.yigo.bpm.common.BPMContext;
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
import com.vellelia.yes.mid.cache.RowKey;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.parser.ParserException;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.bpm.process.MetaProcess;
import com.vellelia.yigo.mid.base.IServiceContext;
import com.vellelia.yigo.mid.document.SaveData;
import com.vellelia.yigo.struct.document.Document;

import org.json.JSONObject;

/**
 * 流程回退命令
 */
public class RollbackToWorkitemCmd extends BPMServiceCmd {

	public static final String TAG = "RollbackToWorkitem";
	/**
	 * Stays -1 until the constructor or dealArguments sets it.
	 */
	private long workitemID = -1;
	private Boolean logicCheck = false;
	
	public RollbackToWorkitemCmd() {
		
	}
	
	public RollbackToWorkitemCmd(long workitemID, Boolean logicCheck) {
		super();
		this.workitemID = workitemID;
		this.logicCheck = logicCheck;
	}

	@Override
	public String getCmd() {
		return TAG;
	}
	
	// 处理参数
	public void dealArguments(BPMContext ctx, StringHashMap<Object> cmdParams) throws Throwable {
		// Both values are converted from the raw command parameters, so the keys "workitemID" and
		// "logicCheck" must be present for a meaningful rollback.
		this.workitemID = TypeConvertor.toLong(cmdParams.get("workitemID"));
		this.logicCheck = TypeConvertor.toBoolean(cmdParams.get("logicCheck"));
	}
	
	public Object doCmd(BPMContext ctx) throws Throwable {
		
		// 执行检查：未认证且计数已通过时，每10000次调用才检查一次
		LicenseVerifier checker = new LicenseVerifier(this);
		checker.keys = new LicenseKeys();
		IServiceContext serviceContext = ctx;
		// The else branch checks and counts on every call, for example when Counter.count is still
		// 0 or the session is authenticated.
		if (!((MidVE) serviceContext.getVE()).isAuthenticate() && Counter.count != 0L && Counter.passed) {
			if (Counter.count % 10000L == 0L) {
				checker.checkLicense(serviceContext);
				Counter.count += 1L;
			}
		} else {
			checker.checkLicense(serviceContext);
			Counter.count += 1L;
		}
		
		Workitem workitem = WorkitemUtil.loadWorkitem(ctx, this.workitemID);
		BPMInstance inst = BPMInstanceFactory.getBPMInstance(ctx, workitem.getInstanceID());
		
		int state = inst.getInstanceData().getInstance().getData().getInstanceState();
		// A state of 4 aborts the command with BPM error 23 before anything is changed.
		if( state == 4) {
			throw BPMError.getBPMError(ctx.getEnv(), 23);
		}
		
		MetaProcess process = BPMUtil.getProcessByInstance(ctx, inst);
		String revokeCond = process.getNodeByID(workitem.getNodeID()).getRevokeCondition();
		// The script may return a String, which is raised as parser error 6, or false, which is
		// raised as error 17. A null result lets the rollback proceed.
		Object object = ctx.getMidParser().eval(0, revokeCond, null, null);
		if( object instanceof String) {
			throw new ParserException(6, (String)object);
		}
		if(object != null && !(boolean)object ) {
			throw BPMError.getBPMError(ctx.getEnv(), 17);
		}
		
		RowKey rowKey = new RowKey();
		rowKey.put(workitem.getInstanceID());
		rowKey.put(workitemID);
		inst.getInstanceData().getWorkitemInfo().getRow(rowKey);//得到流程中此待办的数据行
		RWorkitemInfo workitemInfo = (RWorkitemInfo)(inst.getInstanceData().getWorkitemInfo().getRow(rowKey));
		// The active node is resolved from the workitem row's inline node ID together with its
		// node ID.
		ExecNode activeNode = inst.getNodeByID(workitemInfo.getInlineNodeID(), workitemInfo.getNodeID());
        // Only an ExecState node records this workitem as the state workitem; other nodes store
        // -1. This is set before the rollback runs.
        inst.getInstanceData().getInstance().getData().setStateWorkitemID( activeNode instanceof ExecState ? this.workitemID : -1);	
		inst.getInstanceData().rollbackToWorkitem(ctx, this.workitemID, this.logicCheck);

		// 撤销触发器
		if(inst.getInstanceData().getInstance().getData().getInstanceState() == 2) {
			String revokeTrigger = inst.getMainInstance().getEndNode().getRevokeTrigger();
			if (revokeTrigger != null && revokeTrigger.length() > 0) {
				ctx.getMidParser().eval(0, revokeTrigger, null, null);
			}	
		}
		
		// 执行节点的撤销触发器
		String nodeRevokeScript = activeNode.getNodeModel().getRevokeTrigger();
		// Null or empty scripts are skipped, so nodes without a trigger do nothing here.
		if(nodeRevokeScript != null && nodeRevokeScript.length() > 0) {
			ctx.getMidParser().eval(0, nodeRevokeScript, null, null);
		}
		
		// 单据有修改时先保存单据
		Document doc = ctx.getDocument();
		if (doc.isModified()) {
			SaveData saveAction = new SaveData(doc.getMetaDataObject(), null, doc);
			saveAction.midLaunchSave(ctx);
		}

		// 事务处理：逻辑层结束了，将事务中的内存数据落地到数据库，真的保存到数据库中~
		ctx.getInstanceDataContainer().save();

		JSONObject jsonObject = new JSONObject();// 创建json对象
		jsonObject.put("result", true);
		return jsonObject;
	}
	
	/**
	 * Gives the framework a fresh command with default fields, to be filled by dealArguments.
	 */
	public IServiceCmd<BPMContext> newInstance() {
		return new RollbackToWorkitemCmd();
	}

}
