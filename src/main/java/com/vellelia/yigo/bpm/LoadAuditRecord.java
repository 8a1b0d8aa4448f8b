/*
 * Assembles the audit record of one business object as a JSON object. The process key, version and
 * transition path come from DownloadProcessGraphCmd, and the audit log comes from BPM_Log. The
 * static strings are the JSON field names written here, so changing any of them changes the output
 * format.
 */
package com.vellelia.yigo.bpm;

import com.vellelia.yes.bpm.service.cmd.DownloadProcessGraphCmd;
import com.vellelia.yes.mid.connection.dbmanager.PSArgs;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.connection.IDBManager;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoadAuditRecord {
 
	public static final String PROCESS_KEY = "processKey";
	public static final String VERSION = "version";
	public static final String TRANS_PATH = "transPath";
	public static final String AUDIT_LOG = "auditLog";
	public static final String WORKITEM_ID = "workItemID";
	public static final String WORKITEM_NAME = "workitemName";
	public static final String CREATE_TIME = "creatTime";
	public static final String FINISH_TIME = "finishTime";
	public static final String AUDIT_RESULT = "auditResult";
	public static final String USER_INFO = "userInfo";
	public static final String WORKITEM_STATE = "workitemState";
	public static final String OPERATOR_ID = "operatorID";
	public static final String INSTANCE_STATE = "instanceState";
	public static final String LOG_INDEX = "logIndex";

	/**
	 * Key, version and business object ID are passed unchanged to the graph command; OID also
	 * filters the log query.
	 */
	private String processKey = "";
	private Integer verID = -1;
	private Long OID = -1L;
	
	public LoadAuditRecord(String pProcessKey, Integer pVerID, Long pOID){
		this.processKey = pProcessKey;
		this.verID = pVerID;
		this.OID = pOID;
	}
	
	public JSONObject load(DefaultContext _context) throws Throwable {
		JSONObject obj = new JSONObject();		

		DownloadProcessGraphCmd processGraphCmd = new DownloadProcessGraphCmd();
		processGraphCmd.setProcessKey(this.processKey);
		processGraphCmd.setVerID(this.verID);
		processGraphCmd.setOID(this.OID);
		// The command's result is cast to JSONObject. optString and optInt yield an empty string
		// or 0 when key or version is missing. A missing transpath leaves transPath out, because
		// org.json drops keys put with null.
		JSONObject downloadObj = (JSONObject) processGraphCmd.doCmd(_context);
		obj.put(LoadAuditRecord.PROCESS_KEY, downloadObj.optString("key"));
		obj.put(LoadAuditRecord.VERSION, downloadObj.optInt("version"));
		obj.put(LoadAuditRecord.TRANS_PATH, downloadObj.optJSONObject("transpath"));
		
		JSONArray auditLog = this.loadBPMLog(_context);
		obj.put(LoadAuditRecord.AUDIT_LOG, auditLog);
		
		return obj;
	}

	/**
	 * Returns one JSON object per BPM_Log row whose work item belongs to an instance of this OID,
	 * highest log index first. The query joins BPM_Log with BPM_Instance on InstanceID to get the
	 * instance state. Nested IN subqueries go from OID to instance IDs to work item IDs. An OID
	 * with no instances gives an empty array.
	 */
	private JSONArray loadBPMLog(DefaultContext _context) throws Throwable {

		
		JSONArray bpmLog = new JSONArray();
		
		IDBManager dbManager = _context.getDBManager();
		
		String workItemID = dbManager.keyWordEscape("WorkitemID");
		String workitemName = dbManager.keyWordEscape("WorkitemName");
		String creatTime = dbManager.keyWordEscape("CreatTime");
		String finishTime = dbManager.keyWordEscape("FinishTime");
		String auditResult = dbManager.keyWordEscape("AuditResult");
		String userInfo = dbManager.keyWordEscape("UserInfo");
		String workitemState = dbManager.keyWordEscape("WorkitemState");
		String bpmLogKey = dbManager.keyWordEscape("BPM_Log");
		String operatorID = dbManager.keyWordEscape("OperatorID");
		String instanceState = dbManager.keyWordEscape("InstanceState");
		String logIndex = dbManager.keyWordEscape("LogIndex");
		String instanceID = dbManager.keyWordEscape("InstanceID");
		String bpmInstanceKey = dbManager.keyWordEscape("BPM_Instance");
		String bpmWorkitemInfo = dbManager.keyWordEscape("BPM_WorkitemInfo");
		String oid = dbManager.keyWordEscape("OID");
		
		StringBuilder builder = new StringBuilder();
		// The order of the ten selected columns fixes the indexes 1 to 10 read below, so adding or
		// moving a column means renumbering those reads.
		builder.append("select ").append(bpmLogKey).append(".").append(workItemID).append(",").append(workitemName).append(",")
		       .append(creatTime).append(",").append(finishTime).append(",").append(auditResult)
		       .append(",").append(userInfo).append(",").append(workitemState).append(",").append(bpmLogKey)
		       .append(".").append(operatorID).append(",").append(instanceState).append(",").append(logIndex)
		       .append(" from ").append(bpmLogKey).append(" join ").append(bpmInstanceKey).append(" on ")
		       .append(bpmLogKey).append(".").append(instanceID).append("=").append(bpmInstanceKey).append(".")
		       .append(instanceID).append(" where ").append(workItemID).append(" in(select ").append(workItemID)
		       .append(" from ").append(bpmWorkitemInfo).append(" where ").append(instanceID)
		       .append(" in(select ").append(instanceID).append(" from ").append(bpmInstanceKey).append(" where ")
		       .append(oid).append("=?))order by ").append(logIndex).append(" desc");
		
		String logSql = builder.toString();
		
		PreparedStatement ps = null;
		ResultSet rs = null;
	
		try{
			
			ps = dbManager.preparedQueryStatement(logSql);
			PSArgs args = new PSArgs();
			args.addLongArg(OID);
			rs = dbManager.executeQuery(ps, logSql, args);
			while(rs.next()){
				JSONObject logInfo = new JSONObject();
				logInfo.put(LoadAuditRecord.WORKITEM_ID, rs.getLong(1));
				logInfo.put(LoadAuditRecord.WORKITEM_NAME, rs.getString(2));
				
				// Null times are left out of the entry instead of being written as null, so a work
				// item without a finish time has no finishTime field.
				Timestamp creatTimeTamp = rs.getTimestamp(3);
				if(creatTimeTamp != null){
					logInfo.put(LoadAuditRecord.CREATE_TIME, creatTimeTamp.toString());
				}
				
				Timestamp finishTimeTamp = rs.getTimestamp(4);
				if(finishTimeTamp != null){
					logInfo.put(LoadAuditRecord.FINISH_TIME, finishTimeTamp.toString());
				}
				
				// Per JDBC, getInt and getLong return 0 for SQL NULL, so these numeric fields are
				// always present.
				logInfo.put(LoadAuditRecord.AUDIT_RESULT, rs.getInt(5));
				logInfo.put(LoadAuditRecord.USER_INFO, rs.getString(6));
				logInfo.put(LoadAuditRecord.WORKITEM_STATE, rs.getInt(7));
				logInfo.put(LoadAuditRecord.OPERATOR_ID, rs.getLong(8));
				logInfo.put(LoadAuditRecord.INSTANCE_STATE, rs.getInt(9));
				logInfo.put(LoadAuditRecord.LOG_INDEX, rs.getInt(10));
				
				bpmLog.put(logInfo);
			}
		}finally{
			if(ps != null){
				ps.close();
			}
			if(rs != null){
				rs.close();
			}
		}
		return bpmLog;
	}
}
