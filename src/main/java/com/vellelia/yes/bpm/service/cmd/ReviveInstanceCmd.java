/*
 * Revives a workflow instance and first restores its document status when one was recorded. doCmd
 * builds a context for the instance and adds an event-log row. If the instance row holds a
 * document state other than -1, it applies that status to the context's document, saves the
 * document, marks it normal and resets the stored state to -1. It then calls revive, saves the
 * instance data container and returns Boolean.TRUE.
 */
package com.vellelia.yes.bpm.service.cmd;

import com.vellelia.yes.bpm.engine.common.StatusUtil;
import com.vellelia.yes.bpm.engine.data.row.REventLog;
import com.vellelia.yes.bpm.engine.data.row.RInstance;
import com.vellelia.yes.bpm.engine.instance.BPMInstance;
import com.vellelia.yes.bpm.engine.instance.BPMInstanceFactory;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.document.SaveData;
import com.vellelia.yigo.struct.document.Document;

import java.sql.Timestamp;

public class ReviveInstanceCmd extends BPMServiceCmd {
	private long instanceID;

	// 记录操作用户的信息
	private String userinfo = "";

	public ReviveInstanceCmd(){
	}
	
	public ReviveInstanceCmd(long instanceID, String userinfo){
		this.instanceID = instanceID;
		this.userinfo = userinfo;
	}
	@Override
	public IServiceCmd<BPMContext> newInstance() {
		return new ReviveInstanceCmd();
	}

	@Override
	public void dealArguments(BPMContext context, StringHashMap<Object> args) throws Throwable  {
		// The argument key here is InstanceID with a capital I, while the other commands read
		// instanceID.
		this.instanceID = TypeConvertor.toLong(args.get("InstanceID"));
		this.userinfo = TypeConvertor.toString(args.get("userInfo"));
	}

	@Override
	public Object doCmd(BPMContext Ctx) throws Throwable {
		BPMContext newCtx = BPMContext.getBPMContext(Ctx, Long.valueOf(instanceID));
		BPMInstance instance = BPMInstanceFactory.getBPMInstance(newCtx, instanceID);
		RInstance dataObj = instance.getInstanceData().getInstance().getData();
		
		// 记录恢复流程事件日志
		REventLog log = new REventLog(instanceID);
		log.setLogID(instance.getInstanceData().getInstance().applyNewEventID());
		log.setEventTime(new Timestamp(newCtx.getDBManager().getCurTime()));
		log.setActiveType(5);
		log.setName("恢复流程");
		log.setsOperator(newCtx.getVE().getEnv().getUserID());
		log.setUserinfo(this.userinfo);
		instance.getInstanceData().getEventLog().addRow(log);
		
		
		// The code treats -1 as nothing to restore, and resetting the state to -1 below makes this
		// check false for the row on a later revive.
		if(dataObj.getDocState() != -1){
			//恢复单据状态
			StatusUtil.changeStatusValue(newCtx, dataObj.getDocState());
			Document doc = newCtx.getDocument();
			// The status is written into the context's document first, so this save stores the
			// document with the restored value before the instance is revived.
			SaveData save = new SaveData(doc.getMetaDataObject(), null, doc);
			save.midLaunchSave(newCtx);
			
			doc.setNormal();
			dataObj.setDocState(-1);
		}
		
		instance.revive(newCtx);
		newCtx.getInstanceDataContainer().save();
		return Boolean.TRUE;
	}

	public void setInstanceID(long instanceID) {
		this.instanceID = instanceID;
	}

	public long getInstanceID() {
		return instanceID;
	}

	public void setUserinfo(String userinfo) {
		this.userinfo = userinfo;
	}

	public String getUserinfo() {
		return userinfo;
	}

	@Override
	public String getCmd() {
		return "ReviveInstance";
	}

}
