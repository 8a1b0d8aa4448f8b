/*
 * Static helpers that start background work and store its results. ExecuteBackgroundOrScheduleTask
 * either submits an immediate task through ERPTaskExecutorService or registers a scheduled one
 * through ERPTaskScheduledExecutorService, and returns the identity string from that service.
 * SaveBackgroundRecord stores a JSON snapshot of the current document in EGS_BackgroundResult,
 * linked to its task row. BackgroundResult later rebuilds that snapshot and asks the client to
 * show it as a modal form.
 */
package com.vellelia.yes.erp.backgroundtask;

import com.vellelia.yes.common.util.DateUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.DocumentRecordDirty;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class ERPBackgroundUtils {
	
	public static String ExecuteBackgroundOrScheduleTask(RichDocumentContext context, String taskID, String runClass, String runMethod,
			Object para, Long creator, String periodType, String runTime, Integer weekOrDay, String formKey) throws Throwable{
		// Passes functionMode 0, which reaches the scheduler as -1 after the shift below.
		return ExecuteBackgroundOrScheduleTask(context, taskID, runClass, runMethod, para, creator, periodType, runTime, weekOrDay, formKey, 0);
	}

	public static String ExecuteBackgroundOrScheduleTask(RichDocumentContext context, String taskID, String runClass, String runMethod,
			Object para, Long creator, String periodType, String runTime, Integer weekOrDay, String formKey, int functionMode) throws Throwable {
		
		String taskIdentity = null;

		// A null or empty periodType throws. "immediately", in any case, runs the task now; any
		// other value becomes the scheduler's period type.
		if (periodType == null || periodType.equals("")) {
			throw new Exception("周期类型：periodType不能为空，请填写周期类型代码");
		} else {
			if (periodType.equalsIgnoreCase("immediately")) {// 处理type类型
				// The immediate path ignores runTime, weekOrDay, formKey and functionMode.
				taskIdentity = ERPTaskExecutorService.AddBackgroundTask(context, taskID, runClass, runMethod, para,
						creator);
			} else {
				// 周期类型
				taskIdentity = ERPTaskScheduledExecutorService.AddScheduledTask(context, periodType, runTime, weekOrDay, formKey, creator, functionMode - 1, null, null);
			}
		}
		return taskIdentity;
	}
	
	/*
	 * 根据存储类型TaskType，在ScheduledTask中配置参数，并创建相应的定时任务，返回定时任务标识
	 */
	public static String ExecuteBackgroundOrScheduleTask(DefaultContext context, String taskType, Long businessOID, Date executeTime, String formKey, 
			Object para, String taskDetail) throws Throwable {
		
		// A null executeTime means now. The time is formatted to the second, so hour 14, minute 5,
		// second 9 ends in -14-05-09. That string is passed in the runTime slot and businessOID in
		// the creator slot.
		if (executeTime == null) {
			executeTime = ERPDateUtil.getNowTime();
		}
		String taskID = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss").format(executeTime);
		int weekOfDay = DateUtil.getWeekDay(executeTime);
		return ERPTaskScheduledExecutorService.AddScheduledTask(context, taskType, taskID, weekOfDay, formKey, businessOID, 0, para, taskDetail);
		
	}
	
	public static void SaveBackgroundRecord(DefaultContext context, String taskID, String formKey,
			Long billID, String number) throws Throwable {
		SaveBackgroundRecord(context, taskID, formKey, billID, number, true);
	}

	public static void SaveBackgroundRecord(DefaultContext context, String taskID, String formKey,
			Long billID, String number, boolean saveDocument) throws Throwable {
		// A new OID is taken first for the result row. SOID comes from BK_TaskRecord by TaskID, or
		// from BK_ScheduledTask by ScheduledTaskID when no task record matches.
		Long OID = context.applyNewOID();
		String text = null;
		// When saveDocument is false, DocumentText is stored as null.
		if (saveDocument) {
			Document document = context.getDocument();
			text = document.toJSON().toString();
		}
		String taskQuery = "SELECT SOID FROM BK_TaskRecord WHERE TaskID = ?";
		DataTable dtTaskRecord = context.getDBManager().execPrepareQuery(taskQuery, new Object[] {taskID});
		Long SOID = 0L;
		if (dtTaskRecord.size() > 0) {
			SOID = dtTaskRecord.getLong(0, 0);
		} else {
			taskQuery = "SELECT SOID FROM BK_ScheduledTask WHERE ScheduledTaskID = ?";
			dtTaskRecord = context.getDBManager().execPrepareQuery(taskQuery, new Object[] {taskID});
			SOID = dtTaskRecord.getLong(0, 0);
		}
		// POID is set to the same value as SOID.
		Long POID = SOID;
		String update = "INSERT INTO EGS_BackgroundResult(OID,SOID,POID,TaskID,FormKey,BillID,DocumentText,DocumentNumber,saveDocument) VALUES (?,?,?,?,?,?,?,?,?)";
		// The insert runs through executePreparedUpdate's own DB manager and commit, not through
		// the context manager used for the lookups.
		executePreparedUpdate(context, update, new Object[] {OID, SOID, POID, taskID, formKey, billID, text, number, saveDocument});
	}
	
	public static void BackgroundResult(RichDocumentContext context, Long OID, String formKey) throws Throwable {
		String sql = "SELECT DocumentText FROM EGS_BackgroundResult WHERE OID = ?";
		DataTable dtResult = context.getDBManager().execPrepareQuery(sql, new Object[] {OID});
		String documentText = dtResult.getString("DocumentText");
		JSONObject newForm = new JSONObject();
		newForm.put("formKey", formKey);
		RichDocumentContext resultContext = new RichDocumentContext(context);
		// The stored JSON is rebuilt under a child context. It is then sent as a NewFormShow
		// command, with the form key and target modal, appended to the caller's document.
		RichDocument document = DocumentRecordDirty.getDocumentFromString(resultContext, documentText, formKey);
		newForm.put("doc", document.toJSON());
		newForm.put("target", "modal");
		
		((RichDocument) context.getDocument()).appendUICommand(new UICommand("NewFormShow", newForm));
	}
	
	/**
	 * Opens a new DB manager and commits on success. On any failure it rolls back and rethrows,
	 * and it always closes the manager. Rollback and close are skipped when opening itself failed.
	 */
	private static void executePreparedUpdate(DefaultContext context, String update, Object[] params) throws Throwable {
		IDBManager dbManager = null;
		try {
			dbManager = context.newDBManager();
			dbManager.execPrepareUpdate(update, params);
			dbManager.commit();
		} catch (Throwable e) {
			if (dbManager != null) {
				dbManager.rollback();
			}
			throw e;
		} finally {
			if (dbManager != null) {
				dbManager.close();
			}
		}
	}
}
