/*
 * Sends background and scheduled work to ERPTaskScheduledExecutorService.AddScheduledTask, and
 * stores and replays task results. The public ExecuteBackgroundOrScheduleTask overloads that take
 * a RichDocumentContext fill in defaults and pass everything to scheduleOrRun. The defaults are a
 * description built from caption key and operation, the context user, the "immediately" period,
 * parent id 0 and zero retries. scheduleOrRun either submits a "during" task starting now through
 * the DefaultContext overload, or registers a periodic schedule and returns its id.
 * SaveBackgroundRecord writes a row into EGS_BackgroundResult under the scheduled task's SOID.
 * BackgroundResult reads that row's stored document JSON back and opens it as a modal form.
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

import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public class ERPBackgroundUtils {
	/**
	 * A null or "" description becomes caption key and operation joined by a dot, so "Sale" and
	 * "Post" give "Sale.Post". This overload passes parent id 0 and no retries.
	 */
	public static String ExecuteBackgroundOrScheduleTask(RichDocumentContext _context, String formcaptionkey, String operation,
			String MetaObjectKey, Object paramValue, Long userid, String periodType, String periodEndTime,
			Integer periodEndDay, String description) throws Throwable {
		if (StringUtils.isEmpty(description)) {
			description = formcaptionkey + "." + operation;
		}
		return scheduleOrRun(_context, MetaObjectKey, paramValue, userid, periodType, periodEndTime, periodEndDay,
				description, 0, 0L, 0, 0);
	}

	public static String ExecuteBackgroundOrScheduleTask(RichDocumentContext _context, String formcaptionkey,
			String operation, String MetaObjectKey, Object paramValue, String description) throws Throwable {
		if (StringUtils.isEmpty(description)) {
			description = formcaptionkey + "." + operation;
		}
		// The "immediately" branch of scheduleOrRun never reads periodEndTime or periodEndDay, so
		// passing null for both is enough here.
		return scheduleOrRun(_context, MetaObjectKey, paramValue, _context.getUserID(), "immediately", null, null,
				description, 0, 0L, 0, 0);
	}

	public static String ExecuteBackgroundOrScheduleTask(RichDocumentContext _context, String formKey,
			String operation, String MetaObjectKey, Object paramValue) throws Throwable {
		// The description is always derived here and cannot be overridden.
		String description = formKey + "." + operation;
		return scheduleOrRun(_context, MetaObjectKey, paramValue, _context.getUserID(), "immediately", null, null,
				description, 0, 0L, 0, 0);
	}

	public static String ExecuteBackgroundOrScheduleTask(RichDocumentContext _context, String formcaptionkey,
			String operation, String MetaObjectKey, Object paramValue, Long userid, String periodType,
			String periodEndTime, Integer periodEndDay, String description, Long curSOID) throws Throwable {
		if (StringUtils.isEmpty(description)) {
			description = formcaptionkey + "." + operation;
		}
		// curSOID is passed on as the parent id of the task.
		return scheduleOrRun(_context, MetaObjectKey, paramValue, userid, periodType, periodEndTime, periodEndDay,
				description, 0, curSOID, 0, 0);
	}

	public static String ExecuteBackgroundOrScheduleTask(RichDocumentContext _context, String formcaptionkey,
			String operation, String MetaObjectKey, Object paramValue, Long userid, String periodType,
			String periodEndTime, Integer periodEndDay, String description, Long curSOID, int ErrorRetryCount,
			int ErrorRetryCountDelayMinutes) throws Throwable {
		if (StringUtils.isEmpty(description)) {
			description = formcaptionkey + "." + operation;
		}
		return scheduleOrRun(_context, MetaObjectKey, paramValue, userid, periodType, periodEndTime, periodEndDay,
				description, 0, curSOID, ErrorRetryCount, ErrorRetryCountDelayMinutes);
	}

	public static String ExecuteBackgroundOrScheduleTask(RichDocumentContext _context, String formcaptionkey,
			String operation, String MetaObjectKey, Object paramValue, Long userid, String periodType,
			String periodEndTime, Integer periodEndDay, String description, int ErrorRetryCount,
			int ErrorRetryCountDelayMinutes) throws Throwable {
		if (StringUtils.isEmpty(description)) {
			description = formcaptionkey + "." + operation;
		}
		return scheduleOrRun(_context, MetaObjectKey, paramValue, userid, periodType, periodEndTime, periodEndDay,
				description, 0, 0L, ErrorRetryCount, ErrorRetryCountDelayMinutes);
	}

	/**
	 * Every caller shown passes priority 0, so the scheduled branch hands -1 to AddScheduledTask.
	 * On the immediate branch taskId stays null, because the id returned by the immediate
	 * submission is not kept.
	 */
	private static String scheduleOrRun(RichDocumentContext context, String formKey, Object optionalParam, Long userid,
			String periodType, String periodEndTime, Integer periodEndDay, String description, int priority,
			Long parentId, int ErrorRetryCount, int ErrorRetryCountDelayMinutes) throws Throwable {
		String taskId = null;
		// This check runs before anything is submitted, so an empty period type schedules nothing.
		if (periodType == null || periodType.equals("")) {
			throw new Exception("周期类型：periodType不能为空，请填写周期类型代码");
		}
		// The comparison ignores case, so "Immediately" and "IMMEDIATELY" also take the immediate
		// path.
		if (periodType.equalsIgnoreCase("immediately")) {
			// A null start time makes the DefaultContext overload start the "during" task at the
			// current time.
			ExecuteBackgroundOrScheduleTask(context, "during", userid, null, description, optionalParam, formKey,
					parentId, ErrorRetryCount, ErrorRetryCountDelayMinutes);
		} else {
			taskId = ERPTaskScheduledExecutorService.AddScheduledTask(context, periodType, periodEndTime, periodEndDay,
					description, userid, priority - 1, optionalParam, formKey, parentId, 0, 0);
		}
		return taskId;
	}

	/**
	 * The start time becomes text such as "…-14-05-09" for 14:05:09. The end day passed on is one
	 * less than DateUtil.getWeekDay of the start time.
	 */
	public static String ExecuteBackgroundOrScheduleTask(DefaultContext context, String periodType, Long userid,
			Date startTime, String description, Object optionalParam, String formKey, Long parentId,
			int ErrorRetryCount, int ErrorRetryCountDelayMinutes) throws Throwable {
		if (startTime == null) {
			startTime = ERPDateUtil.getNowTime();
		}

		// A new SimpleDateFormat is built on each call because that class must not be shared
		// between threads.
		String taskId = ERPTaskScheduledExecutorService.AddScheduledTask(context, periodType,
				new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss").format(startTime), DateUtil.getWeekDay(startTime) - 1,
				description, userid, 0, optionalParam, formKey, parentId, ErrorRetryCount, ErrorRetryCountDelayMinutes);
		return taskId;
	}

	public static void SaveBackgroundRecord(DefaultContext _context, String schedule_taskid, String formKey,
			Long billId, String DocumentNumber) throws Throwable {
		// Passing true means the current document's JSON is stored with the record.
		SaveBackgroundRecord(_context, schedule_taskid, formKey, billId, DocumentNumber, true);
	}

	public static void SaveBackgroundRecord(DefaultContext _context, String schedule_taskid, String formKey,
			Long billId, String DocumentNumber, boolean saveDocument) throws Throwable {
		// The OID is taken before the task lookup. When no BK_ScheduledTask row matches, nothing
		// is inserted.
		Long RecordID = _context.applyNewOID();
		String str1 = null;
		if (saveDocument) {
			// The document in the context is serialized only when it is requested. Otherwise
			// DocumentText is written as null.
			str1 = _context.getDocument().toJSON().toString();
		}
		Long recoredSOID = 0L;
		String sql = "SELECT SOID FROM BK_ScheduledTask WHERE ScheduledTaskID = ?";
		DataTable data = _context.getDBManager().execPrepareQuery(sql, new Object[] { schedule_taskid });
		if (data.size() > 0) {
			// Only the first matching task's SOID is used, and it fills both SOID and POID of the
			// result row.
			recoredSOID = data.getLong(0, 0);
			String sql22 = "INSERT INTO EGS_BackgroundResult(OID,SOID,POID,TaskID,FormKey,DocumentText,DocumentNumber,saveDocument) VALUES (?,?,?,?,?,?,?,?)";
			_context.getDBManager().execPrepareUpdate(sql22,
					new Object[] { RecordID, recoredSOID, recoredSOID, schedule_taskid, formKey, str1, DocumentNumber, saveDocument });
		}
	}

	/**
	 * This variant also stores BillID and errorExcelPath, and it looks up the task through Query
	 * on a separate DB manager instead of the context's own one.
	 */
	public static void SaveBackgroundRecord(DefaultContext _context, String schedule_taskid, String formKey,
			Long billId, String DocumentNumber, boolean saveDocument, String errorExcelPath) throws Throwable {
		Long RecordID = _context.applyNewOID();
		String str1 = null;
		if (saveDocument) {
			str1 = _context.getDocument().toJSON().toString();
		}
		Long recoredSOID = 0L;
		String sql = "SELECT SOID FROM BK_ScheduledTask WHERE ScheduledTaskID = ?";
		DataTable data = Query(_context, sql, new Object[] { schedule_taskid });
		if (data.size() > 0) {
			recoredSOID = data.getLong(0, 0);
			String sql22 = "INSERT INTO EGS_BackgroundResult(OID,SOID,POID,TaskID,FormKey,BillID,DocumentText,DocumentNumber,saveDocument,errorExcelPath) VALUES (?,?,?,?,?,?,?,?,?,?)";
			_context.getDBManager().execPrepareUpdate(sql22, new Object[] { RecordID, recoredSOID, recoredSOID, schedule_taskid, formKey,
					billId, str1, DocumentNumber, saveDocument, errorExcelPath });
		}
	}

	/**
	 * Rebuilds the document saved under oid in a fresh RichDocumentContext. It then queues a
	 * NewFormShow command on the current document, with the form key, the document JSON and target
	 * "modal".
	 */
	public static void BackgroundResult(RichDocumentContext _context, Long oid, String MetaObjectKey) throws Throwable {
		String sql = "SELECT DocumentText FROM EGS_BackgroundResult WHERE OID = ?";
		DataTable data = _context.getDBManager().execPrepareQuery(sql, new Object[] { oid });
		String json = data.getString("DocumentText");
		JSONObject jobj = new JSONObject();
		jobj.put("formKey", MetaObjectKey);
		RichDocument newdocument = DocumentRecordDirty.getDocumentFromString(new RichDocumentContext(_context), json,
				MetaObjectKey);
		jobj.put("doc", newdocument.toJSON());
		jobj.put("target", "modal");
		((RichDocument) _context.getDocument()).appendUICommand(new UICommand("NewFormShow", jobj));
	}
	
	/**
	 * The method is synchronized on the class, so concurrent calls run one at a time. Each call
	 * opens its own DB manager with local cache use stopped, commits after the read, rolls back
	 * and rethrows on failure, and always closes the manager.
	 */
	public static synchronized DataTable Query(DefaultContext context, String formula, Object[] args) throws Throwable {
		IDBManager dbm = null;
		DataTable data = null;
		try {
			dbm = context.newDBManager();
			dbm.getCacheDBRequest().stopLocalIsUseCacheDB();
			// A null args array is replaced by an empty array, so a query without placeholders can
			// pass null.
			if(args == null)
				data = dbm.execPrepareQuery(formula, new Object[] {});
			else
				data = dbm.execPrepareQuery(formula, args);
			dbm.commit();
		} catch (Throwable e) {
			if (dbm != null) {
				dbm.rollback();
			}
			throw e;
		} finally {
			if (dbm != null) {
				dbm.close();
			}
		}
		return data;
	}
}
