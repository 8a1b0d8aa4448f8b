/*
 * Hands a user-task work item over to a chosen operator. dealArguments reads the operator id and a
 * JSON work-item description into the two fields. doCmd then loads the stored work item, copies
 * the audit details from that description onto it, finds the matching user-task node in the
 * instance and asks that node to refuse to the operator. After that the instance data container is
 * saved and a JSON object with result true is returned. The setters let callers fill the two
 * fields without going through dealArguments.
 */
package com.vellelia.yes.bpm.service.cmd;

import com.vellelia.yes.bpm.engine.common.Result;
import com.vellelia.yes.bpm.engine.instance.BPMInstance;
import com.vellelia.yes.bpm.engine.instance.BPMInstanceFactory;
import com.vellelia.yes.bpm.engine.node.ExecUserTask;
import com.vellelia.yes.bpm.meta.transform.WorkitemInfo;
import com.vellelia.yes.bpm.workitem.Workitem;
import com.vellelia.yes.bpm.workitem.WorkitemUtil;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yigo.common.util.TypeConvertor;

import org.json.JSONObject;

public class RefuseToOperatorCmd extends BPMServiceCmd {

	private WorkitemInfo workiteminfo;
	
	private long operatorID;
	
	@Override
	public IServiceCmd<BPMContext> newInstance() {
		return new RefuseToOperatorCmd();
	}

	@Override
	public void dealArguments(BPMContext context, StringHashMap<Object> args)
			throws Throwable {
		this.operatorID = TypeConvertor.toLong(args.get("operatorID"));
		// The argument must be a JSON string: a non-string value fails this cast, and a null or
		// malformed string makes the JSONObject constructor throw.
		String workitemInfo = (String) args.get("workitemInfo");
		this.workiteminfo = new WorkitemInfo();
		JSONObject obj = new JSONObject(workitemInfo);
		this.workiteminfo.fromJSON(obj);
	}

	@Override
	public Object doCmd(BPMContext context) throws Throwable {
		Workitem workitem = this.loadWorkitem(context);
		if (workitem == null) {
			// When the work item id matches nothing, the command ends here with null and skips the
			// node lookup and the save.
			return null;
		}

		// need reInit ctx
		BPMContext newCtx = BPMContext.getBPMContext(context,
				workitem.getInstanceID());

		newCtx.setUpdateWorkitem(workitem);
		
		ExecUserTask refuseTask;
		BPMInstance ins = BPMInstanceFactory.getBPMInstance(newCtx, workitem.getInstanceID());
		if(ins!=null){
			// The node is found by the work item's inline node id and node id, and the cast throws
			// ClassCastException if that node is not an ExecUserTask.
			refuseTask = (ExecUserTask)ins.getNodeByID(workitem.getInlineNodeID(), workitem.getNodeID());
			refuseTask.refuseTaskToOperator(newCtx, operatorID);
		}
		// This save runs even when no instance was found.
		newCtx.getInstanceDataContainer().save();
		JSONObject ret = new JSONObject();
		ret.put("result", true);
		return ret;
	}
	
	/**
	 * Returns the stored work item with the audit result, user info, result text derived from the
	 * audit result, operation key and next-operation string copied from the parsed description, or
	 * null when the id matches nothing.
	 */
	private Workitem loadWorkitem(BPMContext ctx) throws Throwable {
		Workitem workitem = WorkitemUtil.loadWorkitem(ctx,
				this.workiteminfo.getWorkitemID());
		if (workitem == null) {
			return null;
		}

		workitem.setAuditResult(this.workiteminfo.getAuditResult());
		workitem.setUserInfo(this.workiteminfo.getUserInfo());

		workitem.setResultInfo(Result.parseToString(this.workiteminfo
				.getAuditResult()));
		workitem.setOperationKey(this.workiteminfo.getOperationKey());
		workitem.setNextOpStr(this.workiteminfo.getNextOpStr());
		return workitem;
	}

	
	public void setWorkiteminfo(WorkitemInfo workiteminfo) {
		this.workiteminfo = workiteminfo;
	}

	public void setOperatorID(long operatorID) {
		this.operatorID = operatorID;
	}

	@Override
	public String getCmd() {
		return "RefuseToOperator";
	}
}
