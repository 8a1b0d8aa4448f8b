package com.vellelia.yes.bpm.service.cmd;

import com.vellelia.yes.bpm.common.exception.BPMError;
import com.vellelia.yes.bpm.engine.instance.BPMInstance;
import com.vellelia.yes.bpm.engine.instance.BPMInstanceFactory;
import com.vellelia.yes.bpm.engine.node.ExecUserTask;
import com.vellelia.yes.bpm.workitem.Workitem;
import com.vellelia.yes.bpm.workitem.WorkitemUtil;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yigo.common.util.TypeConvertor;

/**
 * Service command that records an audit result and user info on one workitem, then refuses its
 * user task inside the workitem's own instance context.
 */
public class RefuseTaskCmd extends BPMServiceCmd {
	private long workitemID;
	private int auditResult;
	private String userInfo = "";

	public RefuseTaskCmd(){
	}
	
	public RefuseTaskCmd(long workitemID){
		this.workitemID = workitemID;
	}
	
	@Override
	public IServiceCmd<BPMContext> newInstance() {
		return new RefuseTaskCmd();
	}

	@Override
	public void dealArguments(BPMContext context, StringHashMap<Object> args) throws Throwable  {
		this.workitemID = TypeConvertor.toLong(args.get("WorkitemID"));
		this.auditResult = TypeConvertor.toInteger(args.get("auditResult"));
		this.userInfo = TypeConvertor.toString(args.get("userInfo"));
	}

	@Override
	public Object doCmd(BPMContext ctx) throws Throwable {
		// A missing workitem is not an error: the command returns an empty string and changes
		// nothing.
		Workitem workitem = WorkitemUtil.loadWorkitem(ctx, workitemID);
		if(workitem == null) {
			return "";
		}
		
		// Later calls take the context bound to the workitem's instance, not the incoming one, so
		// the update and the save both target that instance.
		BPMContext newCtx = BPMContext.getBPMContext(ctx, workitem.getInstanceID());
		
		workitem.setAuditResult(this.auditResult);
		workitem.setUserInfo(this.userInfo);
		
		// Registered before the node runs so the refusal sees the new audit result and user info.
		newCtx.setUpdateWorkitem(workitem);
		
		BPMInstance ins = BPMInstanceFactory.getBPMInstance(newCtx, workitem.getInstanceID());
		
		// an instance in state 4 cannot refuse tasks (error 23)
		if(ins.getInstanceData().getInstance().getData().getInstanceState()==4){
			throw BPMError.getBPMError(newCtx.getEnv(), 23);
		}
		// The node is looked up by inline node ID plus node ID and cast to a user task; another
		// node type gives a ClassCastException.
		ExecUserTask refuseTask = (ExecUserTask)ins.getNodeByID(workitem.getInlineNodeID(), workitem.getNodeID());
		
		if(ins!=null){
			refuseTask.refuseTask(newCtx);
		}
		
		// Nothing is persisted until this save, so a throw from the state check or the refusal
		// leaves no stored change.
		newCtx.getInstanceDataContainer().save();
		
		return "";
	}

	public void setWorkitemID(long workitemID) {
		this.workitemID = workitemID;
	}

	public void setAuditResult(int auditResult) {
		this.auditResult = auditResult;
	}

	public void setUserInfo(String userInfo) {
		this.userInfo = userInfo;
	}

	@Override
	public String getCmd() {
		return "RefuseTask";
	}

}
