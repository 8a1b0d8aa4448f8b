/*
 * Ends a process instance on request. It loads the instance into an instance-bound context and
 * appends an event log row of active type 4 that records the current user and the supplied user
 * info. When a document is present, it copies that document's status onto the instance row. It
 * then ends the instance; if the end node names a non-empty status and a document exists, that
 * status is applied and the document is saved and marked normal. Instance data is saved last, and
 * {"result": true} is returned.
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
import com.vellelia.yigo.mid.document.SaveData;
import com.vellelia.yigo.struct.document.Document;

import java.sql.Timestamp;

import org.json.JSONObject;

public class EndInstanceCmd extends BPMServiceCmd {

	public static final String TAG = "EndInstance";

	private Long instanceID = -1l;
	
	/**
	 * Free text stored on the event log row.
	 */
	private String userinfo = "";

	public EndInstanceCmd() {

	}	

	@Override
	public IServiceCmd<BPMContext> newInstance() {
		return new EndInstanceCmd();
	}
	
	@Override
	public void dealArguments(BPMContext context, StringHashMap<Object> args) throws Throwable {
		this.instanceID = TypeConvertor.toLong(args.get("instanceID"));
		
		this.userinfo = TypeConvertor.toString(args.get("userInfo"));
	}

	@Override
	public Object doCmd(BPMContext context) throws Throwable {

		BPMContext tb = BPMContext.getBPMContext(context, this.instanceID);

		/* 获取实例 */
		BPMInstance instance = BPMInstanceFactory.getBPMInstance(tb, this.instanceID);
		REventLog eventLog = new REventLog(this.instanceID);
		// The log row takes the next event ID from the instance and its time from the database's
		// current time; its target operator is -1.
		eventLog.setLogID(instance.getInstanceData().getInstance().applyNewEventID());
		eventLog.setEventTime(new Timestamp(tb.getDBManager().getCurTime()));
		eventLog.setActiveType(4);
		eventLog.setName("结束流程");
		eventLog.setsOperator(tb.getVE().getEnv().getUserID());
		eventLog.settOperator(-1l);
		eventLog.setUserinfo(userinfo);
		instance.getInstanceData().getEventLog().addRow(eventLog);
		
		Document doc = tb.getDocument();
		if(doc != null){
			MetaTable table = doc.getMetaDataObject().getMainTable();
			MetaColumn statusColumn = table.getSTATUSColumn();
			// Reads row 0 of the main table's status column, so the instance row records the
			// document state before the end node can change it.
			Integer status = (Integer) doc.get(table.getKey()).getObject(0, statusColumn.getKey());
			instance.getInstanceData().getInstance().getData().setDocState(status);
		}

		/* 执行实例 */
		MetaEnd endNode = instance.end(tb);
		if (endNode != null) {
			String status = endNode.getStatus();
			// The document is saved only when the end node defines a status; otherwise only the
			// instance data is saved.
			if (status.length() > 0 && tb.getDocument() != null) {
				// 支持改变状态值
				StatusUtil.changeStatusValue(tb, status);
				
				/* 保存状态数据 */
				Document doc2 = tb.getDocument();
				SaveData saveData = new SaveData(doc2.getMetaDataObject(), null, doc2);
				saveData.midLaunchSave(tb);
				
				doc2.setNormal();
			}
		}
		
		// Event log, document state and end results are all persisted together by this save.
		tb.getInstanceDataContainer().save();

		JSONObject result = new JSONObject();
		result.put("result", true);
		return result;
	}

	@Override
	public String getCmd() {
		return EndInstanceCmd.TAG;
	}

	public void setInstanceID(Long instanceID) {
		this.instanceID = instanceID;
	}

	public void setUserinfo(String userinfo) {
		this.userinfo = userinfo;
	}
}
