/*
 * Startup listener that first re-registers every BK_ScheduledTask row with status 10 whose period
 * type is not "during". Then, if the re-init flag is true, it resubmits rows from BK_TaskRecord as
 * new background tasks. For each row, loadOperatorVE first writes that row's operator user ID,
 * client ID and roles into the shared DefaultContext's Env, so the rows are handled one after
 * another on the same context.
 */
package com.vellelia.yes.erp.backgroundtask;

import com.vellelia.yes.base.IStartListener;
import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ReInitERPTasks implements IStartListener{
	
	/**
	 * Null means no value has been set, and invoke then falls back to the system property.
	 */
	private static String isReInitERPTasks = null;
	
	public static void setIsReInitERPTasks(String isReInitPara) {
		isReInitERPTasks = isReInitPara;
	}

	@Override
	public void invoke(DefaultContext DefaultContext) throws Throwable {
		// Scheduled tasks are resaved on every startup, before the flag is checked.
		resaveScheduledTasks(DefaultContext);
		
		String isReInit = isReInitERPTasks;
		if(isReInit == null) {
			isReInit = System.getProperty(IBackGroundTask.cReInitERPTasks);
		}
		
		// Only "true", ignoring case, turns resubmission on; null or any other text leaves it off.
		boolean isrein = Boolean.parseBoolean(isReInit);
		
		if (isrein) {
			resubmitRecordedTasks(DefaultContext);
		}
	}

	private void resubmitRecordedTasks(DefaultContext defaultContext) throws Throwable {
		DataTable recordedTasks = defaultContext.getDBManager().execQuery(
				"SELECT * FROM "+IBackGroundTask.cBK_TaskRecord+" WHERE TaskStatus < 2 and TaskStatus <> -1");
		
		recordedTasks.batchUpdate();
		
		// Selects rows with TaskStatus below 2, excluding -1.
		if (recordedTasks != null && recordedTasks.size() > 0) {
			for(int i =0; i<recordedTasks.size();i++){
				String taskPara = recordedTasks.getString(i, IBackGroundTask.cBK_TaskRecord_TaskPara);
				// TaskPara must hold JSON object text; invalid text throws JSONException out of
				// invoke, and the remaining rows are not processed.
				JSONObject TaskPara = new JSONObject(taskPara);
				String runClass = recordedTasks.getString(i, IBackGroundTask.cBK_TaskRecord_RunClass);
				String runMethod = recordedTasks.getString(i, IBackGroundTask.cBK_TaskRecord_RunMethod);
				String taskID = recordedTasks.getString(i, IBackGroundTask.cBK_TaskRecord_TaskID);
				String taskDetail = recordedTasks.getString(i, IBackGroundTask.cBK_TaskRecord_TaskDetail);			
				Long taskGroupID = recordedTasks.getLong(i, IBackGroundTask.cBK_TaskRecord_TaskGroupID);	
				Long operatorID = recordedTasks.getLong(i, IBackGroundTask.cBK_TaskRecord_Creator);
				String taskFormKey = recordedTasks.getString(i, IBackGroundTask.cBK_TaskRecord_TaskFormKey);
				
				// The returned MidVE is the context's own VE, with its Env now set for this row's
				// creator.
				MidVE midVE = loadOperatorVE(defaultContext,operatorID);	
				ERPTask ERPTask = new ERPBackgroundTask(midVE, taskGroupID, taskID, TaskPara , runClass, runMethod,taskDetail,Long.valueOf(0L),taskFormKey);
				ERPTask.setTaskDetail(taskDetail);
				ERPTask.InitTask(false);
				ERPTask.SubmitTask();
			}
		}
		
	}

	private void resaveScheduledTasks(DefaultContext defaultContext) throws Throwable {		
		DataTable dt = defaultContext.getDBManager().execQuery(
				"SELECT * FROM "+IBackGroundTask.cBK_ScheduledTask
				+" WHERE "+IBackGroundTask.cScheduledTask_Status+" = 10 AND "+IBackGroundTask.cScheduledTask_PeriodType+" != 'during' ");

		dt.batchUpdate();
		if (dt != null && dt.size() > 0) {
			for(int i =0; i<dt.size();i++){
				Long taskOperatorID = dt.getLong(i, IBackGroundTask.cScheduledTask_OperatorID);
				MidVE midVE = loadOperatorVE(defaultContext,taskOperatorID);	
				defaultContext.setVE(midVE);
				// SaveScheduledTask reads row i of dt while the context carries that row's
				// operator.
				ERPTaskScheduledExecutorService.SaveScheduledTask(defaultContext, dt, i);
			}			
		}
	}
	
	/**
	 * 初始化操作者信息
	 */
	private MidVE loadOperatorVE(DefaultContext defaultContext,Long operatorID) throws Throwable {
		IDBManager idb = defaultContext.getDBManager();
	
		DataTable midDt = idb.execPrepareQuery("select * from SYS_Operator where OID=?", new Object[] {operatorID});
		// Overwrites the shared context's user and ClientID, so each call replaces the previous
		// operator's values.
		defaultContext.getEnv().setUserID(operatorID);
		// Reads row 0, so an operator ID with no SYS_Operator row fails here.
		defaultContext.getEnv().put("ClientID", midDt.getLong(0, "ClientID"));
	
		DataTable midDt2 = idb.execPrepareQuery("select Role from SYS_OperatorRole where SOID=?", new Object[] {operatorID});
		List<Long> list = new ArrayList<Long>();	
		
		// An operator with no role rows gets an empty role list.
		for (int i = 0; i < midDt2.size(); i++) {
			list.add(midDt2.getLong(i, "Role"));
		}
		defaultContext.getEnv().setRoleIDList(list);
		
		return defaultContext.getVE();
	}

}
