/*
 * Stores scheduled background tasks in BK_ScheduledTask and registers a matching Quartz job for
 * each through ERPQuartzManager, always under the job group ERP_SCHEDULED_TASK_GROUP with the
 * random task ID as job and trigger name. Saving or adding a task turns the stored period fields
 * into a first-run delay (getDelaySeconds) and a repeat period (getPeriodSeconds), hands both to
 * addTaskJob and writes the row; editing an existing task first interrupts its running job. After
 * a run, updateTaskResult reads the next fire time from Quartz, and RecordTask corrects it for
 * yearly and monthly periods, logs a BK_TaskDetials row and updates the task row. Every write goes
 * through Update, which opens, commits and closes its own connection, separate from the caller's.
 */
package com.vellelia.yes.erp.backgroundtask;

import com.alibaba.fastjson.JSON;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.dict.Item;
import com.vellelia.yigo.struct.env.Env;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.sql.Timestamp;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.ScheduledExecutorService;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;
import org.quartz.Job;
import org.quartz.JobDataMap;
import org.quartz.Scheduler;
import org.quartz.impl.StdSchedulerFactory;

public class ERPTaskScheduledExecutorService implements IBackGroundTask
{

	/**
	 * Job and trigger group for every task registered here; interruptJob and getNextRunTime
	 * lookups only find a job when given this same group.
	 */
	private static final String ERP_SCHEDULED_TASK_GROUP = "ERP_SCHEDULED_TASK_GROUP";

	private static ScheduledExecutorService scheduledExecutorService = null;

	public static HashMap<String, String> threadMap = new HashMap<>();

	static final String deleteTask = "delete from BK_ScheduledTask where OID = ?";

	/**
	 * The 27 columns bind by position to the 27 placeholders, so each value array built for this
	 * statement must keep exactly this order and length.
	 */
	static final String insertTask = "insert into BK_ScheduledTask(OID," + "SOID," + "ScheduledTaskID,"
			+ "PeriodType," + "Year," + "Month," + "DayOfWeek,"
			+ "DayOfMonth," + "Hour," + "Minute," + "Second,"
			+ "TaskFormula," + "ScheduledTaskStatus," + "TaskOperatorID,"
			+ "NextRunTime," + "Creator," + "CreateTime," + "ClientID,"
			+ "TaskFormKey," + "TaskName," + "RepeatCount,"
			+ "TaskGroupID," + "ThreadStatus," + "TaskPara,"
			+ "TaskWarnTime," + "TaskLimitTime,"
			+ "TasKType" + ") "
			+ " VALUES (?,?,?,?,?,"
			+ "?,?,?,?,?," + "?,?,?,?,?," + "?,?,?,?,?," + "?,?,?,?,?,"
			+ "?,?)";

	/**
	 * Callers bind ThreadStatus to 10 and RunResult to an empty string, so editing a task resets
	 * both; OID is the 22nd and last parameter.
	 */
	static final String update_ScheduledTask = "update BK_ScheduledTask set PeriodType=?,Year=?,Month=?,DayOfWeek=?,DayOfMonth=?,Hour=?,Minute=?,Second=?,TaskFormula=?,ScheduledTaskStatus=?,TaskOperatorID=?,NextRunTime=?,Modifier=?,ModifyTime=?,TaskName=? "
			+ ",TaskGroupID = ? , ThreadStatus = ? , TaskPara = ? ,RunResult = ? , TaskWarnTime = ? , TaskLimitTime = ?"
			+ " where OID=?";

	/**
	 * Used by interrupt with the values -10 and -20 to mark a stopped task.
	 */
	static final String UPDATE_SCHEDULEDSTATUS = "update BK_ScheduledTask set ScheduledTaskStatus=? , ThreadStatus = ? where OID=?";

	/**
	 * Persists one grid row: row state 1 inserts a new task with a fresh OID and task ID, any
	 * other state updates the row found by its OID. A job is only (re)scheduled when
	 * ScheduledTaskStatus is 10. Returns the row's OID.
	 */
	public static Long SaveScheduledTask(DefaultContext context, DataTable table, int row) throws Throwable
	{
		int state = table.getState(row);
		Integer status = table.getInt(row, "ScheduledTaskStatus");
		String periodType = table.getString(row, "PeriodType");
		Integer year = table.getInt(row, "Year");
		Integer month = table.getInt(row, "Month");
		Integer dayOfWeek = table.getInt(row, "DayOfWeek");
		Integer dayOfMonth;
		// The "最后一天" marker resolves to the length of the current calendar month, e.g. 30 when
		// saving in a 30-day month; the marker text itself is what gets stored.
		if (table.getString(row, "DayOfMonth").equals("最后一天"))
		{
			Calendar cal = Calendar.getInstance();
			dayOfMonth = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
		} else
		{
			dayOfMonth = table.getInt(row, "DayOfMonth");
		}
		Integer hour = table.getInt(row, "Hour");
		Integer minute = table.getInt(row, "Minute");
		Integer second = table.getInt(row, "Second");
		Long userOID = table.getLong(row, "TaskOperatorID");
		String formula = table.getString(row, "TaskFormula");
		String taskName = table.getString(row, "TaskName");
		Integer cycles = table.getInt(row, "RepeatCount");
		Long TaskGroupID = table.getLong(row, "TaskGroupID");
		String taskPara = table.getString(row, "TaskPara");
		Integer taskWarnTime = table.getInt(row, "TaskWarnTime");
		Integer taskLimitTime = table.getInt(row, "TaskLimitTime");

		Long oid = 0L;
		// 1：新增行
		if (state == 1)
		{

			// New rows get a database OID and a random UUID that becomes both the Quartz job name
			// and ScheduledTaskID, linking the row to its job.
			Env env = context.getVE().getEnv();
			oid = context.applyNewOID();
			String taskID = UUID.randomUUID().toString();
			Date nextRunTime = null;
			String ThreadStatus = "10";
			// With any other status no job is created and NextRunTime is stored as null.
			if (status == 10)
			{
				// The weekday is converted before both calculations, but the row keeps the
				// unconverted value.
				int dayOfWeekToQuartz = toQuartzWeekDay(dayOfWeek);
				Long seconds = getDelaySeconds(periodType, year, month, dayOfWeekToQuartz, dayOfMonth, hour, minute,
						second);
				Long secondPeriod = getPeriodSeconds(periodType, year, month, dayOfWeekToQuartz, dayOfMonth, hour,
						minute, second);
				// The job gets one repeat fewer than the stored RepeatCount, e.g. RepeatCount 3
				// passes 2.
				addTaskJob(context.getVE(), formula, seconds, secondPeriod, userOID, taskID, cycles - 1, taskPara == null ? taskPara : taskPara.toString(), TaskGroupID, oid, taskWarnTime, taskLimitTime);

				// The thread status stays "10" only when the first run is immediate and no repeats
				// remain, e.g. delay 0 with RepeatCount 1; a positive delay or any repeats give
				// "20".
				if (seconds != 0 || cycles - 1 != 0)
				{
					ThreadStatus = "20";
				}

				ERPQuartzManager erpTaskManager = ERPQuartzManager.getInstance();
				// The fire time Quartz computed is read back so the stored NextRunTime matches the
				// scheduler, then corrected for month-end cases below.
				nextRunTime = erpTaskManager.getNextRunTime(taskID, ERP_SCHEDULED_TASK_GROUP);
				// For month-end tasks the displayed next run is moved to the last day of its
				// month, e.g. a Quartz time on the 10th of a 30-day month becomes the 30th at the
				// same clock time.
				if (table.getString(row, "DayOfMonth").equals("最后一天"))
				{
					Calendar cal = Calendar.getInstance();
					cal.clear();
					cal.setTime(nextRunTime);
					int maximum = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
					if (nextRunTime.getDate() != maximum)
					{
						cal.set(Calendar.DATE, maximum);
					}
					nextRunTime = cal.getTime();
					// DayOfMonth is stored as the marker text rather than the resolved number,
					// which is how RecordTask later recognises a month-end task.
					Object[] objects = new Object[] { oid, oid, taskID, periodType, year, month, dayOfWeek, "最后一天",
							hour, minute, second, table.getString(row, "TaskFormula"), status, userOID, nextRunTime,
							context.getUserID(), ERPDateUtil.getNowDate(), env.get("ClientID"),
							StringUtil.isBlankOrNull(context.getFormKey()) ? "  "
									: context.getFormKey(),
							taskName, cycles, TaskGroupID, 10, taskPara == null ? taskPara : taskPara.toString(),taskWarnTime, taskLimitTime, ThreadStatus };
					Update(context, insertTask, objects);
				} else if (periodType.equals("monthly") && (dayOfMonth == 31 || dayOfMonth == 30 || dayOfMonth == 29))
				{
					Calendar cal = Calendar.getInstance();
					cal.clear();
					cal.setTime(nextRunTime);
					int maximum = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
					while (maximum < dayOfMonth)
					{
						cal.add(Calendar.MONTH, 1);
						maximum = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
					}
					cal.set(Calendar.DATE, dayOfMonth);
					nextRunTime = cal.getTime();
					Object[] objects = new Object[] { oid, oid, taskID, periodType, year, month, dayOfWeek, dayOfMonth,
							hour, minute, second, table.getString(row, "TaskFormula"), status, userOID, nextRunTime,
							context.getUserID(), ERPDateUtil.getNowDate(), env.get("ClientID"),
							StringUtil.isBlankOrNull(context.getFormKey()) ? "  "
									: context.getFormKey(),
							taskName, cycles, TaskGroupID, 10, taskPara == null ? taskPara : taskPara.toString(),taskWarnTime, taskLimitTime, ThreadStatus };
					Update(context, insertTask, objects);
				} else
				{
					Object[] objects = new Object[] { oid, oid, taskID, periodType, year, month, dayOfWeek, dayOfMonth,
							hour, minute, second, table.getString(row, "TaskFormula"), status, userOID, nextRunTime,
							context.getUserID(), ERPDateUtil.getNowDate(), env.get("ClientID"),
							StringUtil.isBlankOrNull(context.getFormKey()) ? "  "
									: context.getFormKey(),
							taskName, cycles, TaskGroupID, 10, taskPara == null ? taskPara : taskPara.toString(),taskWarnTime, taskLimitTime, ThreadStatus };
					Update(context, insertTask, objects);
				}
			} else
			{
				Object[] objects = new Object[] { oid, oid, taskID, periodType, year, month, dayOfWeek, dayOfMonth,
						hour, minute, second, table.getString(row, "TaskFormula"), status, userOID, nextRunTime,
						context.getUserID(), ERPDateUtil.getNowDate(), env.get("ClientID"),
						StringUtil.isBlankOrNull(context.getFormKey()) ? "  "
								: context.getFormKey(),
						taskName, cycles, TaskGroupID, 10, taskPara == null ? taskPara : taskPara.toString(),taskWarnTime, taskLimitTime, ThreadStatus };
				Update(context, insertTask, objects);
			}
		} else
		{
			// Existing rows keep their OID and task ID, so the re-added job has the same name as
			// the one interrupted here.
			oid = table.getLong(row, "OID");
			String taskID = table.getString(row, "ScheduledTaskID");
			Long taskGroupID = table.getLong(row, "TaskGroupID");
			// The group's dictionary Code names the scheduler the job runs in; a missing Code
			// yields an empty name.
			Item item = context.getVE().getDictCache().getItem("TaskGroup", taskGroupID);
			String taskGroupCode = item.getValue("Code") != null ? item.getValue("Code").toString() : "";
			ERPQuartzManager erpTaskManager = ERPQuartzManager.getInstance();
			// The current job is interrupted whatever the new status, so saving a task with a
			// status other than 10 stops it without scheduling a new one.
			erpTaskManager.interruptJob(taskID, ERP_SCHEDULED_TASK_GROUP, taskGroupCode);
			Date nextRunTime = null;
			if (status == 10)
			{
				int dayOfWeekToQuartz = toQuartzWeekDay(dayOfWeek);
				Long seconds = getDelaySeconds(periodType, year, month, dayOfWeekToQuartz, dayOfMonth, hour, minute,
						second);
				Long secondPeriod = getPeriodSeconds(periodType, year, month, dayOfWeekToQuartz, dayOfMonth, hour,
						minute, second);
				// Re-registers under the same task ID with the edited timing; the row update below
				// follows the same month-end corrections as the insert branch.
				addTaskJob(context.getVE(), formula, seconds, secondPeriod, userOID, taskID, cycles - 1, taskPara == null ? taskPara : taskPara.toString(), taskGroupID, oid, taskWarnTime, taskLimitTime);
				nextRunTime = erpTaskManager.getNextRunTime(taskID, ERP_SCHEDULED_TASK_GROUP);
				if (table.getString(row, "DayOfMonth").equals("最后一天"))
				{
					Calendar cal = Calendar.getInstance();
					cal.clear();
					cal.setTime(nextRunTime);
					int maximum = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
					if (nextRunTime.getDate() != maximum)
					{
						cal.set(Calendar.DATE, maximum);
					}
					nextRunTime = cal.getTime();
					// Same parameter order as update_ScheduledTask: ThreadStatus is reset to 10,
					// RunResult cleared, and the OID comes last.
					Object[] objs = new Object[] { periodType, year, month, dayOfWeek, "最后一天", hour, minute, second,
							table.getString(row, "TaskFormula"), status, userOID, nextRunTime, context.getUserID(), new Date(),
							taskName, taskGroupID, 10, taskPara == null ? taskPara : taskPara.toString(), "",taskWarnTime, taskLimitTime, oid };
					Update(context, update_ScheduledTask, objs);
				} else if (periodType.equals("monthly") && (dayOfMonth == 31 || dayOfMonth == 30 || dayOfMonth == 29))
				{
					Calendar cal = Calendar.getInstance();
					cal.clear();
					cal.setTime(nextRunTime);
					int maximum = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
					while (maximum < dayOfMonth)
					{
						cal.add(Calendar.MONTH, 1);
						maximum = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
					}
					cal.set(Calendar.DATE, dayOfMonth);
					nextRunTime = cal.getTime();
					Object[] objs = new Object[] { periodType, year, month, dayOfWeek, dayOfMonth, hour, minute, second,
							table.getString(row, "TaskFormula"), status, userOID, nextRunTime, context.getUserID(), new Date(),
							taskName, taskGroupID, 10, taskPara == null ? taskPara : taskPara.toString(), "",taskWarnTime, taskLimitTime, oid };
					Update(context, update_ScheduledTask, objs);
				} else
				{
					Object[] objs = new Object[] { periodType, year, month, dayOfWeek, dayOfMonth, hour, minute, second,
							table.getString(row, "TaskFormula"), status, userOID, nextRunTime, context.getUserID(), new Date(),
							taskName, taskGroupID, 10, taskPara == null ? taskPara : taskPara.toString(), "",taskWarnTime, taskLimitTime, oid };
					Update(context, update_ScheduledTask, objs);
				}
			} else
			{
				Object[] objs = new Object[] { periodType, year, month, dayOfWeek, dayOfMonth, hour, minute, second,
						table.getString(row, "TaskFormula"), status, userOID, nextRunTime, context.getUserID(), new Date(),
						taskName, taskGroupID, 10, taskPara == null ? taskPara : taskPara.toString(), "",taskWarnTime, taskLimitTime, oid };
				Update(context, update_ScheduledTask, objs);
			}
		}

		return oid;
	}

	/**
	 * Shifts a weekday number up by one with 7 wrapping to 1, e.g. 1 becomes 2, 6 becomes 7, 7
	 * becomes 1; 0 also becomes 1. The result is what getDelaySeconds compares with
	 * ERPDateUtil.getWeekDay.
	 */
	private static int toQuartzWeekDay(Integer dayOfWeek)
	{
		if (dayOfWeek == 7)
		{
			return 1;
		}
		return dayOfWeek+1;
	}

	/**
	 * Creates a task from code rather than from the grid: CT holds six dash-separated numbers,
	 * year-month-day-hour-minute-second, e.g. "0-1-15-8-30-0". The row is inserted before the job
	 * is registered, and the new task ID is returned.
	 */
	public static String AddScheduledTask(DefaultContext context, String PeriodType, String CT, Integer dayOfWeek,
			String formula, Long userOID, int cycleCount, Object taskPara, String taskName, Long taskGroup, int WarnTime, int LimitTime)
			throws Throwable
	{
		// Each field is range-checked in turn and the first failing one throws with its value,
		// before anything is written.
		String[] vals = CT.split("-");
		Integer year = Integer.valueOf(vals[0]);
		Integer month = Integer.valueOf(vals[1]);
		if (month < 0 || month > 12)
		{
			throw new Exception("月份不符合1-12月范围内；当前：" + month + "月");
		}
		Integer dayOfMonth = Integer.valueOf(vals[2]);
		if (dayOfMonth < 0 || dayOfMonth > 31)
		{
			throw new Exception("日期不符合1-31日范围内；当前日期：" + dayOfMonth + "号");
		}
		Integer hour = Integer.valueOf(vals[3]);
		if (hour < 0 || hour > 23)
		{
			throw new Exception("时间不符合1-23小时范围内；当前：" + hour + "时");
		}
		Integer minute = Integer.valueOf(vals[4]);
		if (minute < 0 || minute > 59)
		{
			throw new Exception("分钟不符合1-59分范围内；当前：" + minute + "分");
		}
		Integer second = Integer.valueOf(vals[5]);
		if (second < 0 || second > 59)
		{
			throw new Exception("秒不符合1-59秒范围内；当前：" + second + "秒");
		}
		String taskID = null;
		// Weekdays from 0 to 7 are accepted; any other value falls through to the exception at the
		// end without writing a row or a job.
		if (dayOfWeek >= 0 && dayOfWeek <= 7)
		{
			Long oid = 0L;
			Env env = context.getVE().getEnv();
			oid = context.applyNewOID();
			taskID = UUID.randomUUID().toString();
			int dayOfWeekToQuartz = toQuartzWeekDay(dayOfWeek);
			Long seconds = getDelaySeconds(PeriodType, year, month, dayOfWeekToQuartz, dayOfMonth, hour, minute,
					second);
			Long secondPeriod = getPeriodSeconds(PeriodType, year, month, dayOfWeekToQuartz, dayOfMonth, hour, minute,
					second);

			// Unlike SaveScheduledTask, the stored NextRunTime comes from the given fields, not
			// from Quartz.
			Date nextRunTime = ERPDateUtil.toDate(year, month, dayOfMonth, hour, minute, second);
			// A group of 0 is replaced by the OID of the BK_TaskGroup row coded DEFAULT, so both
			// the row and the job get that group.
			if (taskGroup == 0L)
			{
				DataTable table = Query(context, "select OID from BK_TaskGroup Where CODE = ?", new Object[] { "DEFAULT" });
				taskGroup = table.getLong(0, 0);
			}
			// cycleCount is used as given here, not reduced by one as in SaveScheduledTask.
			String ThreadStatus = null;
			if (seconds == 0 && cycleCount == 0)
				ThreadStatus = "10";
			else
				ThreadStatus = "20";
			// The database copy of the parameter is JSON text from fastjson, while addTaskJob
			// receives the original object and serialises non-strings itself.
			Update(context, insertTask,
					new Object[] { oid, oid, taskID, PeriodType, year, month, dayOfWeek, dayOfMonth, hour, minute,
							second, formula, 10, userOID, nextRunTime, context.getUserID(), ERPDateUtil.getNowTime(),
							env.get("ClientID"), context.getFormKey(), taskName, cycleCount, taskGroup, 10, taskPara == null ? taskPara : JSON.toJSONString(taskPara),WarnTime,LimitTime, ThreadStatus });
			addTaskJob(context.getVE(), formula, seconds, secondPeriod, userOID, taskID, cycleCount, taskPara, taskGroup, oid,WarnTime,LimitTime);
			ERPQuartzManager.getInstance();
			return taskID;
		}
		throw new Exception("星期不符合 1 - 7（周日至周六）范围内；当前星期：" + dayOfWeek);
	}

	/**
	 * The job is interrupted only when the row is found, but the delete runs either way;
	 * taskGroupID is passed straight through as the scheduler group name.
	 */
	public static void RemoveTask(DefaultContext context, Long oid, String taskGroupID) throws Throwable
	{
		DataTable table = context.getDBManager().execPrepareQuery(
				"select ScheduledTaskID from BK_ScheduledTask where OID = ?", new Object[] { oid });
		if (table.size() > 0)
		{
			String taskID = table.getString(0, 0);
			ERPQuartzManager.getInstance().interruptJob(taskID, ERP_SCHEDULED_TASK_GROUP, taskGroupID);
		}
		Update(context, deleteTask, new Object[] { oid });
	}

	/**
	 * 初始化单例定时任务
	 * <p>
	 * 
	 * @param context
	 *            context
	 * @throws Throwable
	 */
	public static void saveSingleTask(DefaultContext context) throws Throwable
	{
		String formula1 = "com.vellelia.erp.backgroundtask.function.ERPBackgroundFormula.createScheduler()";
		String formula2 = "com.vellelia.erp.backgroundtask.function.ERPBackgroundFormula.stopThread()";
		Long seconds = 0L;
		Long secondPeriod = 120L;
		addSingleTaskJobs(context, formula1, seconds, secondPeriod, "createScheduler", -1, null, "CreateScheduler");
		addSingleTaskJobs(context, formula2, seconds, secondPeriod, "StopThread", -1, null, "StopThread");
	}

	public static void RemoveTaskGroup(DefaultContext context, String taskGroupID) throws Throwable
	{
		StdSchedulerFactory factory = new StdSchedulerFactory();
		Collection<Scheduler> values = factory.getAllSchedulers();
		// Group schedulers are named "YigoQuartzScheduler" followed by the group ID. The group
		// scheduler is shut down, which also removes it from the factory.
		Scheduler sc = factory.getScheduler("YigoQuartzScheduler" + taskGroupID);
		// getScheduler returns null when no scheduler of that name is registered with Quartz, and
		// then nothing is shut down.
		if (sc != null)
		{
			sc.shutdown();
		}
	}

	/**
	 * Stops one task's job and marks the row with ScheduledTaskStatus -10 and ThreadStatus -20; a
	 * null OID or a missing row changes nothing.
	 */
	public static void interrupt(DefaultContext context, Long oid, Long taskGroup) throws Throwable
	{
		if (Objects.isNull(oid))
		{
			return;
		}

		DataTable table = context.getDBManager().execPrepareQuery(
				"select ScheduledTaskID from BK_ScheduledTask where OID = ?", new Object[] { oid });
		if (table.size() > 0)
		{
			String taskID = table.getString(0, 0);
			Item item = context.getVE().getDictCache().getItem("TaskGroup", taskGroup);
			String taskGroupCode = item.getValue("Code") != null ? item.getValue("Code").toString() : "";
			ERPQuartzManager.getInstance().interruptJob(taskID, ERP_SCHEDULED_TASK_GROUP, taskGroupCode);
			Update(context, UPDATE_SCHEDULEDSTATUS, new Object[] { -10, -20, oid });
		}
	}

	/**
	 * Fills the current document's BK_TaskGroupQueue table with one row per task group holding two
	 * counts: tasks at thread status 20 and tasks at 10. params index 1 selects the grid; any
	 * other key returns null after the table has already been cleared.
	 */
	public static DataTable getThreadPoolSize(DefaultContext context, ArrayList<Object> params) throws Throwable
	{
		String docKey = params.get(1).toString();
		DataTable table = context.getDocument().get("BK_TaskGroupQueue");

		// 清除旧数据
		table.clear();

		if (docKey.equalsIgnoreCase("TaskGroupQueueGrid"))
		{
			DataTable tTaskGroup = context.getDBManager().execPrepareQuery("select * from BK_TaskGroup ",
					new Object[0]);
			if (tTaskGroup.size() > 0)
			{
				for (int i = 0; i < tTaskGroup.size(); i++)
				{
					Long taskGroupOID = tTaskGroup.getLong(i, "OID");

					SqlString sql = new SqlString();
					sql.append(new Object[] { "select * from BK_ScheduledTask where TaskgroupID = " })
							.appendPara(taskGroupOID);
					sql.append(new Object[] { " and ThreadStatus = " }).appendPara(" 20");
					DataTable run = context.getDBManager().execPrepareQuery(sql.getSql(),
							sql.getParameterList());

					sql = new SqlString();
					sql.append(new Object[] { "select * from BK_ScheduledTask where TaskgroupID = " })
							.appendPara(taskGroupOID);
					sql.append(new Object[] { " and ThreadStatus = " }).appendPara(" 10");
					DataTable queue = context.getDBManager().execPrepareQuery(sql.getSql(),
							sql.getParameterList());

					// Grid rows are inserted at the same index as the group's row in BK_TaskGroup.
					table.insert(i);
					table.setLong(i, "TaskGroupID", taskGroupOID);
					table.setInt(i, "CurrentRunTaskQuantity", run.size());
					table.setInt(i, "QueueSize", queue.size());
				}
			}
			return table;
		} else
		{
			return null;
		}
	}

	/**
	 * Logs a finished run and stores the next run time. The incoming nextRunTime (from Quartz) is
	 * replaced for yearly and monthly tasks; a null result marks the task as finished.
	 */
	public static void RecordTask(DefaultContext context, Date now, String result, Date nextRunTime, String taskID,Long cost,int threadStatus)
			throws Throwable
	{

		DataTable table = context.getDBManager()
				.execPrepareQuery("select PeriodType,DayOfMonth,OID ,CurrentRunTime , TaskAddress "
						+ " from BK_ScheduledTask  where ScheduledTaskID = ?", new Object[] { taskID });

		if (table.size() > 0)
		{
			String periodType = table.getString(0, 0);
			String dayOfMonth = table.getString(0, 1);

			if (periodType.equals("yearly"))
			{
				Calendar calendar = Calendar.getInstance();
				calendar.clear();
				calendar.setTime(now);
				// Field 1 is Calendar.YEAR, so a yearly task's next run is exactly one year after
				// this run.
				calendar.add(1, 1);
				nextRunTime = calendar.getTime();
			}
			if (periodType.equals("monthly"))
			{
				// A run on the last day, e.g. the 30th of a 30-day month, moves to the last day of
				// the following month at the same clock time; a run on any other day records the
				// run time itself.
				if (dayOfMonth.equals("最后一天"))
				{
					Calendar calendar = Calendar.getInstance();
					calendar.clear();
					calendar.setTime(now);
					if (calendar.get(Calendar.DATE) == calendar.getActualMaximum(Calendar.DAY_OF_MONTH))
					{
						// Field 2 is Calendar.MONTH; adding a month from the 31st lands on the
						// shorter month's last day before the date is reset to that month's
						// maximum.
						calendar.add(2, 1);
						calendar.set(Calendar.DATE, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
					}
					nextRunTime = calendar.getTime();
				} else if (Integer.parseInt(dayOfMonth) == 31 || Integer.parseInt(dayOfMonth) == 30
						|| Integer.parseInt(dayOfMonth) == 29)
				{
					Calendar calendar = Calendar.getInstance();
					calendar.clear();
					calendar.setTime(now);
					calendar.add(2, 1);
					int maximum = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);;
					while (maximum < Integer.parseInt(dayOfMonth))
					{
						calendar.add(Calendar.MONTH, 1);
						maximum = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
					}
					calendar.set(Calendar.DATE, Integer.parseInt(dayOfMonth));
					nextRunTime = calendar.getTime();
				} else
				{
					Calendar calendar = Calendar.getInstance();
					calendar.clear();
					calendar.setTime(now);
					calendar.add(2, 1);
					nextRunTime = calendar.getTime();
				}
			}
		}
		
		// cost is read as nanoseconds and split into hours, minutes and seconds; CostTimem gets
		// the seconds value, raised to 1 when it is 0, e.g. 400,000,000 ns gives "1秒" and
		// 12,000,000,000 ns gives "12秒".
		long nanosecond =  cost;
		int hour = (int) (nanosecond/(1000000000L*3600));
		int minute = (int) ((nanosecond%(1000000000L*3600))/(1000000000L*60));
		int second = (int) (((nanosecond%(1000000000L*3600))%(1000000000L*60))/1000000000L);
		if(second == 0)
			second = 1;

		// A blank task ID skips both the detail row and the task update.
		if (!StringUtils.isBlank(taskID))
		{
			if(table.size() >0)
			{
				//保存执行记录
				Long oid = context.applyNewOID();
				// The detail row's parent is the task OID, its start is the row's CurrentRunTime
				// and its end is now; the threadStatus argument is stored only here.
				Long PoID = table.getLong(0, 2);
				Date runDate = table.getDateTime(0, 3);
				String address = table.getString(0, 4);
				Update(context,
						"insert into BK_TaskDetials(OID,SOID,POID,RunTime,FinshTime,CostTimem,ThreadStatus,RunResult,TaskAddress) Values (?,?,?,?,?,?,?,?,?)",
						new Object[] {oid,PoID,PoID,runDate,now,second+"秒",threadStatus,result,address});
			}
			String sql;
			Object[] objs;
			// A next time keeps the task at ThreadStatus 20; no next time writes a null
			// NextRunTime and sets ScheduledTaskStatus to -10.
			if (nextRunTime != null)
			{
				sql = "update BK_ScheduledTask set LastRunTime=?,RunResult=?,NextRunTime=? ,ThreadStatus = ? where ScheduledTaskID = ?";
				objs = new Object[] { now, result, nextRunTime,20, taskID };
			} else
			{
				sql = "update BK_ScheduledTask set LastRunTime=?,RunResult=?,NextRunTime=? ,ScheduledTaskStatus = ?  where ScheduledTaskID = ?";
				objs = new Object[] { now, result, nextRunTime,-10, taskID };
			}
			Update(context, sql, objs);

		}
	}

	/**
	 * Builds the job's data map and registers it with ERPQuartzManager; a blank formula registers
	 * nothing. The delay and period are converted to milliseconds before the call.
	 */
	private static void addTaskJob(MidVE ve, String formula, Long delaySeconds, Long periodSeconds, Long operatorId,
			String taskID, int cycleCount, Object taskPara, Long taskGroup, Long oid, int WarnTime, int LimitTime) throws Throwable
	{
		if (StringUtil.isBlankOrNull(formula))
		{
			return;
		}
		Env env = ve.getEnv();
		JobDataMap jobData = new JobDataMap();
		jobData.put("ERPClientID", (Object) env.get("ClientID"));
		jobData.put("TaskOperatorID", operatorId);
		// The key includes a trailing space, so the job side must read it with exactly this
		// spelling.
		jobData.put("YigoClientID ", env.getClientID());
		jobData.put("Formula", formula);
		jobData.put("TaskID", taskID);
		// String parameters go in as they are; anything else is turned into JSON text by org.json,
		// and null stays null.
		if (taskPara instanceof String)
		{
			Object json_para = taskPara;
			jobData.put("ParameterFormula", json_para);
		} else
		{
			jobData.put("ParameterFormula", taskPara == null ? taskPara : JSONObject.valueToString(taskPara));
		}
		jobData.put("cCurrentOID", oid);
		jobData.put("Locale", env.getLocale());
		jobData.put("Language", env.getLanguage());
		// Warn and limit times are only passed when both are positive, e.g. warn 5 with limit 0
		// puts neither key.
		if(WarnTime>0 && LimitTime > 0)
		{
			jobData.put("TaskWarnTime", WarnTime);
			jobData.put("TaskLimitTime", LimitTime);
		}
		ERPQuartzManager erpTaskManager = ERPQuartzManager.getInstance();
		Item item = ve.getDictCache().getItem("TaskGroup", taskGroup);
		String TaskGroupName = "DEFAULT";
		// Group 0 keeps the scheduler name DEFAULT and adds no TaskGroupID; otherwise the group's
		// Code names the scheduler, falling back to DEFAULT when the Code is missing.
		if (taskGroup != 0L)
		{
			jobData.put("TaskGroupID", taskGroup);
			TaskGroupName = item.getValue("Code") != null ? item.getValue("Code").toString() : "DEFAULT";
		}
		// Job and trigger both use taskID in the same group, e.g. a 90-second delay becomes 90000
		// ms.
		erpTaskManager.addJob(taskID, ERP_SCHEDULED_TASK_GROUP, taskID, ERP_SCHEDULED_TASK_GROUP, ERPTaskJob.class,
				jobData, "定时任务线程", delaySeconds * 1000, cycleCount, periodSeconds * 1000, TaskGroupName);
	}

	/**
	 * 在本机端口及已记录的其他服务器端口上创建单例定时任务
	 */
	private static void addSingleTaskJobs(DefaultContext context, String formula, Long delaySeconds, Long periodSeconds,
			String taskID, int cycleCount, Object taskPara, String taskName) throws Throwable
	{
		if (StringUtil.isBlankOrNull(formula))
		{
			return;
		}
		Env env = context.getEnv();
		JobDataMap jobData = new JobDataMap();
		jobData.put("ERPClientID", (Object) env.get("ClientID"));
		jobData.put("YigoClientID ", env.getClientID());
		jobData.put("Formula", formula);
		jobData.put("TaskID", taskID);
		jobData.put("ParameterFormula", taskPara == null ? taskPara : taskPara.toString());
		// Marks the job data as a single task; the value is the string "true", not a boolean.
		jobData.put("isSingleTask", "true");
		ERPQuartzManager.getInstance();

		// 创建本服务器的端口任务
		int port = ERPTaskJob.getPortIP();
		// The local address is the host's IP plus the port from ERPTaskJob.getPortIP, and this
		// same pair keys the BK_MutilPortScheTask row below.
		String ip = InetAddress.getLocalHost().getHostAddress();
		String address = ip + ":" + port;
		try
		{
			ERPQuartzManager.addSingleTask(taskID, ERP_SCHEDULED_TASK_GROUP, taskID, ERP_SCHEDULED_TASK_GROUP,
					ERPTaskJob.class, jobData, "定时任务线程", delaySeconds * 1000, cycleCount, periodSeconds * 1000, address);
		} catch (Exception e)
		{
			LogSvr.getInstance().info("创建本机" + address + "端口任务出错");
		}

		// 保存本服务器端口任务记录
		DataTable table = Query(context,
				"SELECT * FROM BK_MutilPortScheTask WHERE ScheduledTaskID = ? and TaskPort = ? and ServerAddress = ?",
				new Object[] { taskID, port, ip });
		// Each (task, port, IP) combination is recorded once, so calling this again from the same
		// server adds no duplicate row.
		if (table.size() == 0)
		{
			Long oid = context.applyNewOID();
			Update(context,
					"INSERT INTO BK_MutilPortScheTask(OID,SOID,POID,ScheduledTaskID,TaskFormula,TaskPort,TaskName,ServerAddress) VALUES (?,?,?,?,?,?,?,?)",
					new Object[] { oid, oid, 0L, taskID, formula, port, taskName, ip });
		}

		// 获取其他服务器端口的任务记录并创建任务
		table = Query(context,
				"SELECT TaskPort , ServerAddress FROM BK_MutilPortScheTask WHERE ScheduledTaskID = ? and ( ServerAddress != ?  OR ( ServerAddress = ? AND TaskPort != ? ) )",
				new Object[] { taskID, ip, ip, port });
		if (table.size() > 0)
		{
			for (int row = 0; row < table.size(); row++)
			{
				Integer taskPort = table.getInt(row, "TaskPort");
				String serverAddress = table.getString(row, "ServerAddress");
				try
				{
					ERPQuartzManager.addSingleTask(taskID, ERP_SCHEDULED_TASK_GROUP, taskID, ERP_SCHEDULED_TASK_GROUP,
							ERPTaskJob.class, jobData, "定时任务线程", delaySeconds * 1000, cycleCount, periodSeconds * 1000,
							serverAddress + ":" + taskPort);
				} catch (Exception e)
				{
					LogSvr.getInstance().info("创建本机" + serverAddress + ":" + taskPort + "端口任务出错");
				}
			}
		}
	}

	/**
	 * 更新任务完成状态
	 * 
	 * @param context
	 * @param scheduledTaskID
	 * @param result
	 * @param cost
	 * @param threadStatus
	 * @throws Throwable
	 */
	public static void updateTaskResult(DefaultContext context, String scheduledTaskID, String result, Long cost,int threadStatus) throws Throwable
	{
		if (StringUtil.isBlankOrNull(scheduledTaskID))
		{
			return;
		}
		Date nowTime = ERPDateUtil.getNowTime();
		String taskGroupID = ERP_SCHEDULED_TASK_GROUP;
		ERPQuartzManager quartzManager = ERPQuartzManager.getInstance();
		Date nextRunTime = quartzManager.getNextRunTime(scheduledTaskID, taskGroupID);
		RecordTask(context, nowTime, result, nextRunTime, scheduledTaskID,cost,threadStatus);
	}

	/**
	 * Returns the seconds from now until the first run; "interval" and unknown period types give
	 * 0. toDate moves a day beyond the month's length into a later month before the delay is
	 * measured.
	 */
	public static Long getDelaySeconds(String periodType, Integer year, Integer month, Integer dayOfWeek,
			Integer dayOfMonth, Integer hour, Integer minute, Integer second) throws Exception
	{
		Long delaySeconds = 0L;
		if (periodType.equals("interval"))
		{
			return delaySeconds;
		}
		Date today = ERPDateUtil.getNowTime();
		Date date = null;
		Long todayLong = today.getTime();
		if (periodType.equals("during"))
		{
			// A "during" moment already in the past is left as it is, giving a negative delay.
			date = toDate(year, month, dayOfMonth, hour, minute, second);
			if (date.getTime() - todayLong < 0L)
			{
			}
		} else if (periodType.equals("yearly"))
		{
			// Yearly tasks try this year's month and day, then the next year once that moment has
			// passed.
			date = toDate(ERPDateUtil.getYear(today), month, dayOfMonth, hour, minute, second);
			if (date.getTime() - todayLong < 0L)
			{
				date = ERPDateUtil.dateAdd("yyyy", 1, date);
			}
		} else if (periodType.equals("monthly"))
		{
			date = toDate(ERPDateUtil.getYear(today), ERPDateUtil.getMonth(today), dayOfMonth, hour, minute, second);
			if (date.getTime() - todayLong < 0L)
			{
				date = ERPDateUtil.dateAdd("m", 1, date);
			}
		} else if (periodType.equals("weekly"))
		{
			date = toDate(ERPDateUtil.getYear(today), ERPDateUtil.getMonth(today), ERPDateUtil.getDay(today), hour,
					minute, second);
			int currentDayOfWeek = ERPDateUtil.getWeekDay(today);
			// When today's weekday is past the target, the date is moved to the target weekday
			// of next week. Otherwise it is moved forward by the difference.
			if (currentDayOfWeek - dayOfWeek > 0)
			{
				date = ERPDateUtil.dateAdd("d", dayOfWeek - currentDayOfWeek + 7, date);
			} else
			{
				date = ERPDateUtil.dateAdd("d", dayOfWeek - currentDayOfWeek, date);
			}
		} else if (periodType.equals("daily"))
		{
			// E.g. at 10:00:00 with a target of 09:30:00 today's time has passed, so tomorrow's is
			// used and the delay is 84,600 seconds.
			date = toDate(ERPDateUtil.getYear(today), ERPDateUtil.getMonth(today), ERPDateUtil.getDay(today), hour,
					minute, second);
			if (date.getTime() - todayLong < 0L)
			{
				date = ERPDateUtil.dateAdd("d", 1, date);
			}
		} else if (periodType.equals("hourly"))
		{
			// Hourly tasks keep the current hour and only take minute and second from the
			// settings.
			Integer year1 = ERPDateUtil.getYear(today);
			Integer month1 = ERPDateUtil.getMonth(today);
			Integer day = ERPDateUtil.getDay(today);
			Integer hour1 = ERPDateUtil.getHour(today);
			date = toDate(year1, month1, day, hour1, minute, second);
			if (date.getTime() - todayLong < 0L)
			{
				date = ERPDateUtil.dateAdd("h", 1, date);
			}
		} else if (periodType.equals("minutesly"))
		{
			Integer year2 = ERPDateUtil.getYear(today);
			Integer month2 = ERPDateUtil.getMonth(today);
			Integer day = ERPDateUtil.getDay(today);
			Integer hour2 = ERPDateUtil.getHour(today);
			Integer minute2 = ERPDateUtil.getMinute(today);
			date = toDate(year2, month2, day, hour2, minute2, second);
			if (date.getTime() - todayLong < 0L)
			{
				date = ERPDateUtil.dateAdd("n", 1, date);
			}
		}
		if (date != null)
		{
			delaySeconds = (date.getTime() - todayLong) / 1000L;
		}
		return delaySeconds;
	}

	/**
	 * Returns the repeat period in seconds, computed in int arithmetic; unknown period types give
	 * 0 and dayOfWeek is not used.
	 */
	public static Long getPeriodSeconds(String periodType, int year, int month, int dayOfWeek, int dayOfMonth,
			int hour, int minute, int second)
	{
		int secondPeriod = 0;
		if (periodType.equals("during"))
		{
			secondPeriod = 1;
		} else if (periodType.equals("interval"))
		{
			// An interval adds up every field as a duration, with months weighted by that month's
			// days and years by that year's days, e.g. day 1 and hour 2 with other fields 0 give
			// 86,400 + 7,200 = 93,600 seconds.
			int days = getYearDays(year);
			secondPeriod = second + minute * 60 + hour * 60 * 60 + dayOfMonth * 60 * 60 * 24
					+ month * 60 * 60 * 24 * getMonthDays(year, month) + year * 60 * 60 * 24 * days;
		} else if (periodType.equals("yearly"))
		{
			// Yearly and monthly periods follow the length of the given year or month, with year
			// or month values of 0 or less replaced by the current ones.
			secondPeriod = 60 * 60 * 24 * getYearDays(year);
		} else if (periodType.equals("monthly"))
		{
			secondPeriod = 60 * 60 * 24 * getMonthDays(year, month);
		} else if (periodType.equals("weekly"))
		{
			secondPeriod = 60 * 60 * 24 * 7;
		} else if (periodType.equals("daily"))
		{
			secondPeriod = 60 * 60 * 24;
		} else if (periodType.equals("hourly"))
		{
			secondPeriod = 60 * 60;
		} else if (periodType.equals("minutesly"))
		{
			secondPeriod = 60;
		}
		return TypeConvertor.toLong(secondPeriod);
	}

	/**
	 * Returns 0 when no task row carries this ID.
	 */
	public static Long getTaskUserID(DefaultContext context, String taskID) throws Throwable
	{
		DataTable table = Query(context, "select TaskOperatorID from BK_ScheduledTask where ScheduledTaskID = ?",
				new Object[] { taskID });
		if (table.size() > 0)
		{
			return table.getLong(0, 0);
		}
		return 0L;
	}

	public static void SaveBackgroundRecord(DefaultContext context, String taskID, String formKey, Long OID,
			String billNo) throws Throwable
	{
		// Delegates with saveDocument set to true, so the whole current document is stored as
		// JSON.
		SaveBackgroundRecord(context, taskID, formKey, OID, billNo, true);
	}

	public static void SaveBackgroundRecord(DefaultContext context, String taskID, String formKey, Long OID,
			String billNo, boolean saveDocument) throws Throwable
	{
		Long oid = context.applyNewOID();
		String Document = null;
		if (saveDocument)
		{
			Document = context.getDocument().toJSON().toString();
		}
		Long cOID = 0L;
		DataTable table = context.getDBManager().execPrepareQuery(
				"SELECT SOID FROM BK_ScheduledTask WHERE ScheduledTaskID = ?", new Object[] { taskID });
		// The task row's SOID becomes both SOID and POID of the result row, tying each result to
		// its task.
		cOID = table.getLong(0, 0);
		Update(context,
				"INSERT INTO EGS_BackgroundResult(OID,SOID,POID,TaskID,FormKey,DocumentText,DocumentNumber,saveDocument) VALUES (?,?,?,?,?,?,?,?)",
				new Object[] { oid, cOID, cOID, taskID, formKey, Document, billNo, saveDocument });
	}
	
	public static void SaveBackgroundRecord(DefaultContext context, String taskID, String formKey, Long OID,
			String billNo, boolean saveDocument, String errorExcelPath) throws Throwable
	{
		Long oid = context.applyNewOID();
		String Document = null;
		if (saveDocument)
		{
			Document = context.getDocument().toJSON().toString();
		}
		Long cOID = 0L;
		DataTable table = context.getDBManager().execPrepareQuery(
				"SELECT SOID FROM BK_ScheduledTask WHERE ScheduledTaskID = ?", new Object[] { taskID });
		cOID = table.getLong(0, 0);
		Update(context,
				"INSERT INTO EGS_BackgroundResult(OID,SOID,POID,TaskID,FormKey,DocumentText,DocumentNumber,saveDocument,errorExcelPath) VALUES (?,?,?,?,?,?,?,?,?)",
				new Object[] { oid, cOID, cOID, taskID, formKey, Document, billNo, saveDocument, errorExcelPath });
	}
	
	public static void SaveBackgroundRecord(DefaultContext context, String taskID, String formKey, Long OID,
			String billNo, boolean saveDocument, String errorExcelPath, String logPath) throws Throwable
	{
		Long oid = context.applyNewOID();
		String Document = null;
		if (saveDocument)
		{
			Document = context.getDocument().toJSON().toString();
		}
		Long cOID = 0L;
		DataTable table = context.getDBManager().execPrepareQuery(
				"SELECT SOID FROM BK_ScheduledTask WHERE ScheduledTaskID = ?", new Object[] { taskID });
		cOID = table.getLong(0, 0);
		// Only this overload stores the OID argument, in the BillID column.
		Update(context,
				"INSERT INTO EGS_BackgroundResult(OID,SOID,POID,TaskID,FormKey,BillID,DocumentText,DocumentNumber,saveDocument,errorExcelPath, LogPath) VALUES (?,?,?,?,?,?,?,?,?,?,?)",
				new Object[] { oid, cOID, cOID, taskID, formKey, OID, Document, billNo, saveDocument, errorExcelPath, logPath});
	}

	/**
	 * Runs one statement in its own connection and commits it at once, so a later failure in the
	 * caller does not undo it; on error it rolls back and rethrows, and the connection is always
	 * closed.
	 */
	public static void Update(DefaultContext context, String sql, Object[] objs) throws Throwable
	{
		IDBManager db = null;
		try
		{
			db = context.newDBManager();
			db.execPrepareUpdate(sql, objs);
			db.commit();
		} catch (Throwable e)
		{
			if (db != null)
				db.rollback();
			throw e;
		} finally
		{
			if (db != null)
				db.close();
		}
	}

	public static DataTable Query(DefaultContext context, String sql, Object[] objs) throws Throwable
	{
		IDBManager db = null;
		DataTable dt = null;
		try
		{
			db = context.newDBManager();
			// Caching is switched off on this new manager before the query runs.
			db.getCacheDBRequest().stopLocalIsUseCacheDB();
			// A null parameter array is replaced by an empty one.
			if (objs == null)
			{
				dt = db.execPrepareQuery(sql, new Object[0]);
			} else
				dt = db.execPrepareQuery(sql, objs);
			db.commit();
		} catch (Throwable e)
		{
			if (db != null)
				db.rollback();
			throw e;
		} finally
		{
			if (db != null)
				db.close();
		}
		return dt;
	}

	/**
	 * Days in a month by the Gregorian rule, e.g. February gives 29 in 2000 and 28 in 1900; month
	 * or year values of 0 or less use the current ones, and months above 12 give 30.
	 */
	private static int getMonthDays(int year, int month)
	{
		Timestamp now = ERPDateUtil.getNowTime();
		if (year <= 0)
		{
			year = ERPDateUtil.getYear(now);
		}
		if (month <= 0)
		{
			month = ERPDateUtil.getMonth(now);
		}
		switch (month)
		{
			case 1:
			case 3:
			case 5:
			case 7:
			case 8:
			case 10:
			case 12:
				return 31;
			case 2:
				if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0)
				{
					return 29;
				}
				return 28;
			case 4:
			case 6:
			case 9:
			case 11:
				return 30;
		}
		return 30;
	}

	/**
	 * Days in a year by the same leap rule, with years of 0 or less replaced by the current year.
	 */
	private static int getYearDays(int year)
	{
		if (year <= 0)
		{
			year = ERPDateUtil.getYear(ERPDateUtil.getNowTime());
		}
		if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0)
		{
			return 366;
		}
		return 365;
	}

	/**
	 * If the given month is shorter than dayOfMonth, the month is replaced by the next month
	 * long enough for it. The year argument is kept.
	 */
	public static Date toDate(int year, int month, int dayOfMonth, int hour, int minute, int second)
	{
		Date now = ERPDateUtil.getNowDate();
		Calendar cal = Calendar.getInstance();
		cal.clear();
		cal.set(year, month - 1, 1);
		int maximum = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
		if (maximum < dayOfMonth)
		{
			while (maximum < dayOfMonth)
			{
				cal.add(Calendar.MONTH, 1);
				maximum = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
			}
			month = cal.get(Calendar.MONTH) + 1; // 月数不能超越12所以不用取最大值
		}
		// Built in the system default time zone, e.g. month 4 with day 31 yields May 31 of the
		// same year.
		LocalDateTime localDateTime = LocalDateTime.of(year, month, dayOfMonth, hour, minute, second);
		ZoneId zone = ZoneId.systemDefault();
		Instant instant = localDateTime.atZone(zone).toInstant();
		return new Date(instant.toEpochMilli());
	}

	/**
	 * 得到端点是否可用
	 * @param host
	 * @param port
	 * @return true 可用 false 不可用
	 * @throws IOException
	 */
	public static boolean isConnect(String host, int port) throws IOException
	{
		Socket socket = null;

		try
		{
			socket = new Socket(host, port);
			//超时时间
			socket.setSoTimeout(3000);

			// 判断客户端和服务器是否连接成功
			return socket.isConnected() ? true : false;
		} catch (SocketTimeoutException e)
		{

			return false;
		} catch (IOException e)
		{

			return false;
		} finally
		{
			if (null != socket)
			{
				try
				{
					socket.close();
				} catch (IOException e)
				{

					// A return inside finally overrides the try's result, so a failed close
					// reports false even after a successful connection.
					return false;
				}
			}
		}

	}
}
