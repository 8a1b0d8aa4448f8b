/*
 * Restarts a workflow instance by id after loading its business document and logging the restart.
 * doCmd builds a context for the instance and reads the form key and object id from the instance
 * row. It loads that form's document and puts the form key, the form's data object and the
 * document into the context before restartInstance runs. First it adds an event-log row that names
 * the current user and carries the caller's user info. Afterwards the instance data container is
 * saved and a JSON object with result true is returned.
 */
package com.vellelia.yes.bpm.service.cmd;

import com.vellelia.yes.bpm.engine.data.row.REventLog;
import com.vellelia.yes.bpm.engine.data.row.RInstance;
import com.vellelia.yes.bpm.engine.instance.BPMInstance;
import com.vellelia.yes.bpm.engine.instance.BPMInstanceFactory;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.mid.document.LoadFormData;
import com.vellelia.yigo.struct.document.Document;

import java.sql.Timestamp;

import org.json.JSONObject;

public class RestartInstanceCmd extends BPMServiceCmd {
	public static final String TAG = "RestartInstance";

	/**
	 * Both ids stay -1 until dealArguments or setInstanceID assigns a value.
	 */
	private Long instanceID = -1L;
	private Long OID = -1L;
	
	private String userinfo = "";

	@Override
	public void dealArguments(BPMContext context, StringHashMap<Object> args)
			throws Throwable {
		// An instanceID argument takes precedence; OID is read only when instanceID is absent.
		if (args.get("instanceID") != null) {
			this.setInstanceID(TypeConvertor.toLong(args.get("instanceID")));
		} else if (args.get("OID") != null) {
			this.OID = TypeConvertor.toLong(args.get("OID"));
		}
		
		this.userinfo = TypeConvertor.toString(args.get("userInfo"));
	}

	@Override
	public Object doCmd(BPMContext ctx) throws Throwable {
		BPMContext newCtx = BPMContext.getBPMContext(ctx, instanceID);
		BPMInstance ins = BPMInstanceFactory.getBPMInstance(newCtx, instanceID);

		RInstance dataObj = ins.getInstanceData().getInstance().getData();
		String formKey = dataObj.getFormKey();
		Document document =  new LoadFormData(formKey,
				dataObj.getOID()).load(newCtx, null);
		
		MetaForm meta = newCtx.getVE().getMetaFactory().getMetaForm(formKey);
		newCtx.setFormKey(formKey);
		newCtx.setDataObject(meta.getDataSource().getDataObject());
		newCtx.setDocument(document);
		
		
		// 记录重启事件日志
		REventLog log = new REventLog(instanceID);
		// The log id comes from the instance's own event id sequence, and the time comes from the
		// database manager's current time, not the local clock.
		log.setLogID(ins.getInstanceData().getInstance().applyNewEventID());
		log.setEventTime(new Timestamp(newCtx.getDBManager().getCurTime()));
		log.setActiveType(2);
		log.setName("重启");
		log.setsOperator(newCtx.getVE().getEnv().getUserID());
		log.setUserinfo(this.userinfo);
		ins.getInstanceData().getEventLog().addRow(log);
		
		ins.restartInstance(newCtx);

		newCtx.getInstanceDataContainer().save();
		JSONObject ret = new JSONObject();
		ret.put("result", true);
		return ret;
	}

	public String getCmd() {
		return TAG;
	}

	public void setInstanceID(Long instanceID) {
		this.instanceID = instanceID;
	}
	

	@Override
	public IServiceCmd<BPMContext> newInstance() {
		return new RestartInstanceCmd();
	}

	public String getUserinfo() {
		return userinfo;
	}

	public void setUserinfo(String userinfo) {
		this.userinfo = userinfo;
	}
}
