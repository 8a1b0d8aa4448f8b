/*
 * Ends a BPM instance by hand. doCmd first writes an event-log row of active type 4 with the
 * current user and the passed user info. It then copies the document's status column value onto
 * the instance row and calls bpmInstance.end. If the returned end node has a non-empty status and
 * the context holds a document, the status is changed and the document is saved. The instance data
 * container is saved on every path, and the command returns {"result": true}.
 */
package com.vellelia.yes.bpm.service.cmd;

import com.vellelia.yes.bpm.engine.common.StatusUtil;
import com.vellelia.yes.bpm.engine.data.row.REventLog;
import com.vellelia.yes.bpm.engine.instance.BPMInstance;
import com.vellelia.yes.bpm.engine.instance.BPMInstanceFactory;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.bpm.process.node.MetaEnd;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.setting.MetaBPMSetting;
import com.vellelia.yigo.meta.setting.MetaSetting;
import com.vellelia.yigo.mid.document.SaveData;
import com.vellelia.yigo.struct.document.Document;

import java.sql.Timestamp;

import org.json.JSONObject;

public class EndInstanceCmd extends BPMServiceCmd {

	public static final String TAG = "EndInstance";
	private Long instanceID = -1L;
	/**
	 * Free text written into the event log row.
	 */
	private String userinfo = "";

	@Override
	public void dealArguments(BPMContext context, StringHashMap<Object> pagrMap)
			throws Throwable {
		// The argument key here is lower-case "instanceID", unlike the "InstanceID" read by
		// DirStartInstanceCmd.
		this.instanceID = TypeConvertor.toLong(pagrMap.get("instanceID"));
		this.userinfo = TypeConvertor.toString(pagrMap.get("userInfo"));
	}

	@Override
	public Object doCmd(BPMContext context) throws Throwable {
		BPMContext flowContext = BPMContext.getBPMContext(context, instanceID);
		BPMInstance bpmInstance = BPMInstanceFactory.getBPMInstance(flowContext, instanceID);
		
		//记录流程手工结束日志
		REventLog eventlog = new REventLog(instanceID);
		// The log ID comes from the instance's event counter. The target operator is -1, since
		// only the current user acts.
		eventlog.setLogID(bpmInstance.getInstanceData().getInstance().applyNewEventID());
		eventlog.setEventTime(new Timestamp(flowContext.getDBManager().getCurTime()));
		eventlog.setActiveType(4);
		eventlog.setName("结束流程");
		eventlog.setsOperator(flowContext.getVE().getEnv().getUserID());
		eventlog.settOperator(-1L);
		eventlog.setUserinfo(this.userinfo);
		bpmInstance.getInstanceData().getEventLog().addRow(eventlog);
		
		//记录单据状态
		Document document = flowContext.getDocument();
		if (null != document) {
			MetaTable mainTable = document.getMetaDataObject().getMainTable();
			MetaColumn statusColumn = mainTable
					.getSTATUSColumn();
			// Reads the status column from row 0 of the main table; the value must be an Integer
			// or null for the cast to pass.
			Integer docStatus = (Integer) document.get(mainTable.getKey()).getObject(0, statusColumn.getKey());
			bpmInstance.getInstanceData().getInstance().getData()
					.setDocState(docStatus);
		}
		
		// The document status is recorded before end runs, so it holds the value from before the
		// end node's status change.
		MetaEnd metaEnd = bpmInstance.end(flowContext);
		
		//更新单据状态
		if (null != metaEnd && metaEnd.getStatus().length() > 0 && flowContext.getDocument() != null) {
			StatusUtil.changeStatusValue(flowContext, metaEnd.getStatus());
			// The document is taken from the context again after changeStatusValue, and that copy
			// is saved.
			document = flowContext.getDocument();
			String sysTopic = "";
			MetaSetting setting = flowContext.getVE().getMetaFactory().getSetting();
			MetaBPMSetting bpmSetting = setting != null ? setting.getBPMSetting() : null;
			if (bpmSetting != null)
				sysTopic = bpmSetting.getSysTopic();
			SaveData saveData = new SaveData(document.getMetaDataObject(), null, document, sysTopic);
			saveData.midLaunchSave(flowContext);
			// Marked normal only after the save succeeds.
			document.setNormal();
		}
		// Runs whether or not the document was updated.
		flowContext.getInstanceDataContainer().save();
		JSONObject object = new JSONObject();
		object.put("result", true);
		return object;
	}

	@Override
	public String getCmd() {
		return TAG;
	}

	public void setInstanceID(Long _instanceID) {
		this.instanceID = _instanceID;
	}

	public void setUserinfo(String _userinfo) {
		this.userinfo = _userinfo;
	}
	
	@Override
	public IServiceCmd<BPMContext> newInstance() {
		return new EndInstanceCmd();
	}
}
