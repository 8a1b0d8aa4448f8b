/*
 * Lifts the pause on a workflow instance. doCmd builds a context for the instance id, which is set
 * by dealArguments or by the one-argument constructor, and loads the instance. It adds an
 * event-log row with the current user as source operator, then calls resume, saves the instance
 * data container and returns an empty string.
 */
package com.vellelia.yes.bpm.service.cmd;

import com.vellelia.yes.bpm.engine.data.row.REventLog;
import com.vellelia.yes.bpm.engine.instance.BPMInstance;
import com.vellelia.yes.bpm.engine.instance.BPMInstanceFactory;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.sql.Timestamp;

public class ResumeCmd extends BPMServiceCmd {

	public static final String TAG = "Resume";
	
	private Long instanceID;

	private String userinfo = "";

	public ResumeCmd(){
	}
	
	/**
	 * Lets callers set the instance id directly; userinfo then stays empty unless setUserinfo is
	 * called.
	 */
	public ResumeCmd(Long instanceID){
		this.instanceID = instanceID;
	}
	
	@Override
	public IServiceCmd<BPMContext> newInstance() {
		return new ResumeCmd();
	}

	@Override
	public void dealArguments(BPMContext ctx, StringHashMap<Object> args) throws Throwable  {
		this.instanceID = TypeConvertor.toLong(args.get("instanceID"));
		this.userinfo = TypeConvertor.toString(args.get("userInfo"));
	}

	@Override
	public Object doCmd(BPMContext ctx) throws Throwable {
		BPMContext newCtx = BPMContext.getBPMContext(ctx, instanceID);
		BPMInstance ins = BPMInstanceFactory.getBPMInstance(newCtx, this.instanceID);

		// 记录取消暂停事件日志
		REventLog log = new REventLog(instanceID);
		log.setLogID(ins.getInstanceData().getInstance().applyNewEventID());
		log.setEventTime(new Timestamp(newCtx.getDBManager().getCurTime()));
		log.setActiveType(1);
		log.setName("取消暂停");
		log.setsOperator(newCtx.getVE().getEnv().getUserID());
		log.setUserinfo(this.userinfo);
		// The target operator is set to -1 here, while the restart and revive logs in this package
		// leave it unset.
		log.settOperator(-1L);
		ins.getInstanceData().getEventLog().addRow(log);

		ins.resume(newCtx);
		newCtx.getInstanceDataContainer().save();
		return "";
	}

	@Override
	public String getCmd() {
		return TAG;
	}

	public String getUserinfo() {
		return userinfo;
	}

	public void setUserinfo(String userinfo) {
		this.userinfo = userinfo;
	}
	
}
