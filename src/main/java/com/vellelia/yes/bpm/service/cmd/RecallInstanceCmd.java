/*
 * Recalls a workflow instance. The instance is chosen by instance ID or, failing that, by OID,
 * which dealArguments or the setters supply. doCmd looks the instance up and appends an event-log
 * row with the current user and the caller's user info. It then recalls the instance and saves the
 * context's instance data.
 */
package com.vellelia.yes.bpm.service.cmd;

import com.vellelia.yes.bpm.engine.data.row.REventLog;
import com.vellelia.yes.bpm.engine.instance.BPMInstance;
import com.vellelia.yes.bpm.engine.instance.BPMInstanceFactory;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.sql.Timestamp;

import org.json.JSONObject;

public class RecallInstanceCmd extends BPMServiceCmd {

	public static final String TAG_NAME = "RecallInstance";
	/**
	 * Minus one marks an unset ID; doCmd uses an ID only when it is above zero.
	 */
	private long instanceID = -1;
    private long OID = -1;
    private String userInfo = "";
	
    public void setInstanceID(long instanceID) {
		this.instanceID = instanceID;
	}
    
    public void setOID(long OID) {
        this.OID = OID;
    }
	
	public void setUserInfo(String userInfo) {
		this.userInfo = userInfo;
	}

    public IServiceCmd<BPMContext> newInstance() {
        return new RecallInstanceCmd();
    }

	public void dealArguments(BPMContext context, StringHashMap<Object> argsMap) throws Throwable {
	    // instanceID wins, so OID is read only when instanceID is absent.
	    if(argsMap.get("instanceID") != null) {
            instanceID = TypeConvertor.toLong(argsMap.get("instanceID"));
        } else if(argsMap.get("OID") != null) {
            OID = TypeConvertor.toLong(argsMap.get("OID"));
        }
		userInfo = TypeConvertor.toString(argsMap.get("userInfo"));
	}

	public Object doCmd(BPMContext context) throws Throwable {
		LogSvr.getInstance().debug("RecallInstanceCmd is called...");
		BPMInstance bpmInstance = null;
		if (this.instanceID > 0) {
			bpmInstance = BPMInstanceFactory.getBPMInstance(context, instanceID);
		} else if (this.OID > 0) {
            bpmInstance = BPMInstanceFactory.getBPMInstanceByOID(context, this.OID, false);
        }
		
		REventLog eventLog = new REventLog(bpmInstance.getInstanceID());
		// The log ID comes from the instance's own event ID counter, so each logged event gets its
		// own ID.
		eventLog.setLogID(bpmInstance.getInstanceData().getInstance().applyNewEventID());
		eventLog.setEventTime(new Timestamp(context.getDBManager().getCurTime())); 
		eventLog.setActiveType(6);
		eventLog.setName("召回流程");
		eventLog.setsOperator(context.getVE().getEnv().getUserID());
		eventLog.setUserinfo(userInfo);
		
		// The log row joins the instance data before the recall, so the save below persists both
		// together.
		bpmInstance.getInstanceData().getEventLog().addRow(eventLog);
		
		bpmInstance.recallInstance(context);

		context.getInstanceDataContainer().save();
		
		// A successful call always returns {"result": true}.
		JSONObject obj = new JSONObject();
		obj.put("result", true);
		return obj;
	}

	@Override
	public String getCmd() {
		return TAG_NAME;
	}
}
