package com.vellelia.yes.bpm.service.cmd;

import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yes.bpm.engine.data.row.REventLog;
import com.vellelia.yes.bpm.engine.instance.BPMInstance;
import com.vellelia.yes.bpm.engine.instance.BPMInstanceFactory;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.sql.Timestamp;

public class PauseInstanceCmd extends BPMServiceCmd {
	public static final String TAG = "PauseInstance";

	private Long instanceID;
	private String userinfo = "";
	
	public PauseInstanceCmd(){
		
	}
	
	public PauseInstanceCmd(Long instanceID) {
		super();
		this.instanceID = instanceID;
	}

	@Override
	public IServiceCmd<BPMContext> newInstance() {
		return new PauseInstanceCmd();
	}
	
	@Override
	public void dealArguments(BPMContext context, StringHashMap<Object> arguments) throws Throwable {
		this.instanceID = TypeConvertor.toLong(arguments.get("instanceID"));
		String userInfo = TypeConvertor.toString(arguments.get("userInfo"));
		this.setUserinfo(userInfo);
	}

	@Override
	public Object doCmd(BPMContext context) throws Throwable {
		
		BPMInstance instance = BPMInstanceFactory.getBPMInstance(context, this.instanceID);
		REventLog eventLog = new REventLog(this.instanceID);
		eventLog.setLogID(instance.getInstanceData().getInstance().applyNewEventID());
		eventLog.setEventTime(new Timestamp(context.getDBManager().getCurTime()));
		eventLog.setActiveType(0);
		eventLog.setName("暂停");
		eventLog.setsOperator(context.getVE().getEnv().getUserID());
		eventLog.setUserinfo(this.userinfo);
		eventLog.settOperator(-1L);
		instance.getInstanceData().getEventLog().addRow(eventLog);
		instance.pauseInstance(context);
		context.getInstanceDataContainer().save();
		return Boolean.TRUE;
	}

	@Override
	public String getCmd() {
		return "PauseInstance";
	}

	public String getUserinfo() {
		return userinfo;
	}

	public void setUserinfo(String userInfo) {
		this.userinfo = userInfo;
	}
}
