/*
 * Keeps the BK_ScheduledTask table and the Quartz jobs run through ERPQuartzManager in step.
 * SaveScheduledTask and AddScheduledTask turn a period type and calendar fields into a first-run
 * delay (getDelaySeconds) and a repeat period (getPeriodSeconds). They register an ERPTaskJob
 * keyed by a UUID under one group, read the job's next fire time back, adjust it for month-end
 * days and store it. RemoveTask and interrupt look the UUID up by OID to stop the job.
 * updateTaskResult hands each run's outcome to RecordTask, which recomputes yearly and monthly
 * next-run times, and every write commits alone through executeUpdate.
 */
package com.vellelia.yes.erp.backgroundtask;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.env.Env;

import java.sql.Timestamp;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Calendar;
import java.util.Date;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import org.quartz.Job;
import org.quartz.JobDataMap;

/**
 * All members are static, so the scheduling state lives in the BK_ScheduledTask rows and in the
 * object returned by ERPQuartzManager.getInstance(), not in instances of this class.
 */
public class ERPTaskScheduledExecutorService implements IBackGroundTask {

	/**
	 * Group name used for every job and trigger this class creates, so a job is found again by its
	 * ScheduledTaskID within this group alone.
	 */
	private final static String ERP_SCHEDULED_TASK_GROUP = "ERP_SCHEDULED_TASK_GROUP";

	/**
	 * Lazily created pool shared across all callers of getScheduledExecutorService.
	 */
	private static ScheduledExecutorService scheduledExecutorService;

	static final String deleteTask = "delete from BK_ScheduledTask where OID = ?";

	/**
	 * The 21 placeholders are filled positionally, so the paras arrays in SaveScheduledTask and
	 * AddScheduledTask must list values in exactly this column order; OID and SOID both receive
	 * the same new oid.
	 */
	static final String insertTask = "insert into BK_ScheduledTask(OID,SOID,ScheduledTaskID,PeriodType,Year,Month,DayOfWeek,DayOfMonth,Hour,Minutes,Seconds,TaskFormula,ScheduledTaskStatus,TaskOperatorID,NextRunTime,Creator,CreateTime,ClientID,TaskFormKey,TaskName,RepeatCount)  VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
	
	/**
	 * Sixteen placeholders, with the row's OID last for the WHERE clause, matching the
	 * update-branch paras arrays in SaveScheduledTask.
	 */
	static final String update_ScheduledTask = "update BK_ScheduledTask set PeriodType=?,Year=?,Month=?,DayOfWeek=?,DayOfMonth=?,Hour=?,Minutes=?,Seconds=?,TaskFormula=?,ScheduledTaskStatus=?,TaskOperatorID=?,"
			+ "NextRunTime=?,Modifier=?,ModifyTime=?,TaskName=? where OID=?";
	
	/**
	 * Used by interrupt to set the status to -10 while keeping the row.
	 */
	static final String UPDATE_SCHEDULEDSTATUS = "update BK_ScheduledTask set ScheduledTaskStatus=? where OID=?";

	/**
	 * Returns the shared pool of ten scheduled threads, building a new pool on first use and again
	 * whenever the previous one has been shut down.
	 */
	public static ScheduledExecutorService getScheduledExecutorService() {
		if (scheduledExecutorService == null || scheduledExecutorService.isShutdown()) {
			scheduledExecutorService = Executors.newScheduledThreadPool(10);
		}
		return scheduledExecutorService;
	}

	/**
	 * Inserts or updates the row at index and, when its status is 10, schedules the Quartz job for
	 * it; returns the row's OID, newly applied on insert and read from the row on update.
	 */
	public static Long SaveScheduledTask(DefaultContext context, DataTable tagertTable, int index) throws Throwable {
		int state = tagertTable.getState(index);
		Integer scheduledTaskStatus = tagertTable.getInt(index, "ScheduledTaskStatus");
		String periodType = tagertTable.getString(index, "PeriodType");
		Integer year = tagertTable.getInt(index, "Year");
		Integer month = tagertTable.getInt(index, "Month");
		Integer dayOfWeek = tagertTable.getInt(index, "DayOfWeek");
		Integer dayOfMonth = null;
		// The last-day marker 最后一天 is replaced by the length of the current month at save time,
		// for example 28 when saving during February of a non-leap year; the marker string itself
		// is still what gets stored.
		if(tagertTable.getString(index, "DayOfMonth").equals("最后一天")){
			Calendar calendar = Calendar.getInstance();
			dayOfMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		}else{
			dayOfMonth  = tagertTable.getInt(index, "DayOfMonth");
		}
		Integer hour = tagertTable.getInt(index, "Hour");
		Integer minutes = tagertTable.getInt(index, "Minutes");
		Integer seconds = tagertTable.getInt(index, "Seconds");
		Long taskOperatorID = tagertTable.getLong(index, "TaskOperatorID");
		String formula = tagertTable.getString(index, "TaskFormula");
		String taskName = tagertTable.getString(index, "TaskName");
		Integer repeatCount = tagertTable.getInt(index, "RepeatCount");

		Long oid;

		// State 1 takes the insert path with a fresh OID and UUID; any other state updates the
		// existing row and reuses its ScheduledTaskID as the job key.
		if (state == 1) {
			Env env = context.getVE().getEnv();
			oid = context.applyNewOID();
			String scheduledTaskID = UUID.randomUUID().toString();
			Date nextRunTime = null;

			Object[] paras = null;

			// Only status 10 gets a Quartz job and a NextRunTime; every other status stores the
			// row with NextRunTime null.
			if (scheduledTaskStatus == 10) {
				Long delaySeconds = getDelaySeconds(periodType, year, month, dayOfWeek, dayOfMonth, hour, minutes,seconds);
				Long periodSeconds = getPeriodSeconds(periodType, year, month, dayOfWeek, dayOfMonth, hour, minutes,seconds);
				// The job receives RepeatCount minus one while the row keeps RepeatCount as
				// entered. The next fire time can only be read after this call has registered the
				// job.
				scheduleQuartzJob(context.getVE(), formula, delaySeconds, periodSeconds, taskOperatorID, scheduledTaskID, repeatCount - 1, null);
				nextRunTime = ERPQuartzManager.getInstance().getNextRunTime(scheduledTaskID, ERP_SCHEDULED_TASK_GROUP);
				// For the last-day marker, a fire time that falls before its month's end is moved
				// to the month's last day, for example day 28 of a 30-day month becomes day 30.
				if(tagertTable.getString(index, "DayOfMonth").equals("最后一天")){
					if(nextRunTime != null){
						Calendar calendar = Calendar.getInstance();
						calendar.clear();
						calendar.setTime(nextRunTime);
						int temp = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
						if(nextRunTime.getDate() != temp){
							calendar.set(Calendar.DAY_OF_MONTH, temp);
						}
						nextRunTime = calendar.getTime();
					}
					// DayOfMonth gets the marker string rather than the number so that RecordTask
					// can recognise last-day tasks later.
					paras = new Object[] { oid, oid, scheduledTaskID, periodType, year, month, dayOfWeek, "最后一天", hour, minutes, seconds, tagertTable.getString(index, "TaskFormula"), scheduledTaskStatus, taskOperatorID, nextRunTime, context.getUserID(), new Date(), env.get("ClientID"), context.getFormKey(),taskName,repeatCount };

				}else{
					// A monthly day of 29, 30 or 31 may not exist in the fire month; the loop
					// moves forward a month at a time until a month is long enough. For example,
					// day 31 with a fire time in a 30-day month lands on day 31 of the following
					// month.
					if(periodType.equals("monthly") && nextRunTime != null){
						if(dayOfMonth == 31 || dayOfMonth == 30 || dayOfMonth == 29){
							Calendar calendar = Calendar.getInstance();
							calendar.clear();
							calendar.setTime(nextRunTime);
							int temp = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
							while(temp < dayOfMonth){
								calendar.add(Calendar.MONTH, 1);
								temp = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
							}
							calendar.set(Calendar.DAY_OF_MONTH,dayOfMonth);
							nextRunTime = calendar.getTime();
						}
					}
					paras = new Object[] { oid, oid, scheduledTaskID, periodType, year, month, dayOfWeek, dayOfMonth, hour, minutes, seconds, tagertTable.getString(index, "TaskFormula"), scheduledTaskStatus, taskOperatorID, nextRunTime, context.getUserID(), new Date(), env.get("ClientID"), context.getFormKey(),taskName,repeatCount };
				}
			} else {
				nextRunTime = null;
				paras = new Object[] { oid, oid, scheduledTaskID, periodType, year, month, dayOfWeek, dayOfMonth, hour, minutes, seconds, tagertTable.getString(index, "TaskFormula"), scheduledTaskStatus, taskOperatorID, nextRunTime, context.getUserID(), new Date(), env.get("ClientID"), context.getFormKey(),taskName,repeatCount };
			}

			executeUpdate(context, insertTask, paras);
		} else {
			oid = tagertTable.getLong(index, "OID");
			String scheduledTaskID = tagertTable.getString(index, "ScheduledTaskID");
			ERPQuartzManager erpQuartzManager = ERPQuartzManager.getInstance();
			// The job under the existing key is interrupted before it is scheduled again under
			// that same key with the edited settings.
			erpQuartzManager.interruptJob(scheduledTaskID, ERP_SCHEDULED_TASK_GROUP);
			Date nextRunTime = null;
			Object[] paras = null;
			if (scheduledTaskStatus == 10) {
				Long delaySeconds = getDelaySeconds(periodType, year, month, dayOfWeek, dayOfMonth, hour, minutes,seconds);
				Long periodSeconds = getPeriodSeconds(periodType, year, month, dayOfWeek, dayOfMonth, hour, minutes,seconds);
				scheduleQuartzJob(context.getVE(), formula, delaySeconds, periodSeconds, taskOperatorID, scheduledTaskID, repeatCount - 1, null);
				nextRunTime = erpQuartzManager.getNextRunTime(scheduledTaskID, ERP_SCHEDULED_TASK_GROUP);
				// Same month-end adjustment as the insert path, applied to the rescheduled job's
				// next fire time.
				if(tagertTable.getString(index, "DayOfMonth").equals("最后一天")){
					if(nextRunTime != null){
						Calendar calendar = Calendar.getInstance();
						calendar.clear();
						calendar.setTime(nextRunTime);
						int temp = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
						if(nextRunTime.getDate() != temp){
							calendar.set(Calendar.DAY_OF_MONTH   ,temp);
						}
						nextRunTime = calendar.getTime();
					}
					paras = new Object[] { periodType, year, month, dayOfWeek, "最后一天", hour, minutes, seconds, tagertTable.getString(index, "TaskFormula"), scheduledTaskStatus, taskOperatorID, nextRunTime, context.getUserID(), new Date(),taskName,oid };

				}else{
					if(periodType.equals("monthly") && nextRunTime != null){
						if(dayOfMonth == 31 || dayOfMonth == 30 || dayOfMonth == 29){
							Calendar calendar = Calendar.getInstance();
							calendar.clear();
							calendar.setTime(nextRunTime);
							int temp = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
							while(temp < dayOfMonth){
								calendar.add(Calendar.MONTH, 1);
								temp = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
							}
							calendar.set(Calendar.DAY_OF_MONTH,dayOfMonth);
							nextRunTime = calendar.getTime();
						}
					}
					paras = new Object[] { periodType, year, month, dayOfWeek, dayOfMonth, hour, minutes, seconds, tagertTable.getString(index, "TaskFormula"), scheduledTaskStatus, taskOperatorID, nextRunTime, context.getUserID(), new Date(),taskName,oid };
				}
			} else {
				nextRunTime = null;
				paras = new Object[] { periodType, year, month, dayOfWeek, dayOfMonth, hour, minutes, seconds, tagertTable.getString(index, "TaskFormula"), scheduledTaskStatus, taskOperatorID, nextRunTime, context.getUserID(), new Date(),taskName,oid };
			}

			executeUpdate(context, update_ScheduledTask, paras);
		}

		return oid;

	}

	/**
	 * dateTime carries six dash-separated integers, year-month-day-hour-minute-second, for example
	 * "0-0-15-8-30-0". Fewer than six parts throws ArrayIndexOutOfBoundsException and a
	 * non-numeric part throws NumberFormatException. The checks below accept 0 at the low end of
	 * every range.
	 */
	public static String AddScheduledTask(DefaultContext context, String type, String dateTime, Integer dayOfWeek,
			String taskFormula, Long taskOperatorID, int repeatCount, Object paramFormula, String taskName) throws Throwable {
		String[] columns = dateTime.split("-");
		Integer year = Integer.valueOf(columns[0]).intValue();
		Integer month = Integer.valueOf(columns[1]).intValue();
		if(!(month >= 0 && month <= 12)){
			throw new Exception("月份不符合1-12月范围内；当前："+month+"月");
		}
		Integer dayOfMonth = Integer.valueOf(columns[2]).intValue();
		if(!(dayOfMonth >= 0 && dayOfMonth <= 31)){
			throw new Exception("日期不符合1-31日范围内；当前日期：" + dayOfMonth + "号");
		} 
		Integer hour = Integer.valueOf(columns[3]).intValue();
		if(!(hour >= 0 && hour <= 23)){
			throw new Exception("时间不符合1-23小时范围内；当前："+hour+"时");
		}
		Integer minutes = Integer.valueOf(columns[4]).intValue();
		if(!(minutes >= 0 && minutes <= 59)){
			throw new Exception("分钟不符合1-59分范围内；当前："+minutes+"分");
		}
		Integer seconds = Integer.valueOf(columns[5]).intValue();
		if(!(seconds >= 0 && seconds <= 59)){
			throw new Exception("秒不符合1-59秒范围内；当前："+seconds+"秒");
		}
		if(!(dayOfWeek >= 0 && dayOfWeek <= 7)){
			throw new Exception("星期不符合 1 - 7（周日至周六）范围内；当前星期：" + dayOfWeek);
		}
		Object nextRunTime = null;
		Env env = context.getVE().getEnv();
		Long oid = context.applyNewOID();
		String scheduledTaskID = UUID.randomUUID().toString();
		Timestamp taskTime = null;
		
		Long delaySeconds = getDelaySeconds(type, year, month, dayOfWeek, dayOfMonth, hour, minutes,seconds);
		Long periodSeconds = getPeriodSeconds(type, year, month, dayOfWeek, dayOfMonth, hour, minutes,seconds);
		// Unlike SaveScheduledTask, repeatCount and paramFormula are passed to the job unchanged.
		scheduleQuartzJob(context.getVE(), taskFormula, delaySeconds, periodSeconds, taskOperatorID, scheduledTaskID, repeatCount, paramFormula);

		ERPQuartzManager erpQuartzManager = ERPQuartzManager.getInstance();

		// A "during" task stores its configured moment itself as the next run; other types take
		// the fire time Quartz reports.
		if (type.equals("during")) {
			nextRunTime = ERPDateUtil.toDate(year, month, dayOfMonth, hour, minutes, seconds);
		} else {
			nextRunTime = erpQuartzManager.getNextRunTime(scheduledTaskID, ERP_SCHEDULED_TASK_GROUP);
		}
		
		// Status is fixed at 10, so a task added here is always stored as scheduled. The returned
		// UUID is the key used by updateTaskResult and by the Quartz job.
		Object[] paras = new Object[] { oid, oid, scheduledTaskID, type, year, month, dayOfWeek,
				dayOfMonth, hour, minutes, seconds, taskFormula, 10, taskOperatorID,nextRunTime,
				context.getUserID(), new Date(), env.get("ClientID"), context.getFormKey(),taskName,repeatCount };

		executeUpdate(context, insertTask, paras);
		return scheduledTaskID;
	}

	/**
	 * The job is interrupted only if a row exists, but the delete runs in either case and does
	 * nothing when no row matches.
	 */
	public static void RemoveTask(DefaultContext context, Long oid) throws Throwable {
		String sql = "select ScheduledTaskID from BK_ScheduledTask where OID = ?";

		DataTable tb = context.getDBManager().execPrepareQuery(sql, new Object[] { oid });

		if (tb.size() > 0) {
			String scheduledTaskID = tb.getString(0, 0);
			ERPQuartzManager.getInstance().interruptJob(scheduledTaskID, ERP_SCHEDULED_TASK_GROUP);
		}
		executeUpdate(context, deleteTask, new Object[] { oid });
	}

	/**
	 * Stops the job and marks the row -10 while keeping it; an OID with no row leaves everything
	 * untouched.
	 */
	public static void interrupt(DefaultContext context, Long oid) throws Throwable {
		String sql = "select ScheduledTaskID from BK_ScheduledTask where OID = ?";

		DataTable tb = context.getDBManager().execPrepareQuery(sql, new Object[] { oid });

		if (tb.size() > 0) {
			String scheduledTaskID = tb.getString(0, 0);
			ERPQuartzManager.getInstance().interruptJob(scheduledTaskID, ERP_SCHEDULED_TASK_GROUP);
			executeUpdate(context, UPDATE_SCHEDULEDSTATUS, new Object[] { -10, oid });

		}
	}

	/**
	 * Stores the last run, its result and the next run. For yearly and monthly rows the
	 * nextRunTime passed in is replaced by a calendar computation from lastRunTime; other types
	 * keep the value given. The update runs even when no row matches the ID.
	 */
	public static void RecordTask(DefaultContext context, Date lastRunTime, String runResult, Date nextRunTime, String scheduledTaskID)
			throws Throwable {
		String sql = "select PeriodType,DayOfMonth from BK_ScheduledTask where ScheduledTaskID = ?";

		DataTable tb = context.getDBManager().execPrepareQuery(sql, new Object[] { scheduledTaskID });

		if (tb.size() > 0) {
			String periodType = tb.getString(0, 0);
			String dayOfMonth = tb.getString(0, 1);

			if (periodType.equals("yearly")) {
				Calendar calendar = Calendar.getInstance();
				calendar.clear();

				// Yearly tasks run again exactly one calendar year after the last run.
				calendar.setTime(lastRunTime);
				calendar.add(Calendar.YEAR, 1);
				nextRunTime = calendar.getTime();
			}

			if (periodType.equals("monthly")) {
				// If the last run was on its month's last day, the next run is the last day of the
				// following month, for example day 30 of a 30-day month becomes day 31 of the next
				// one. Otherwise nextRunTime is set to lastRunTime unchanged.
				if (dayOfMonth.equals("最后一天")) {
					Calendar calendar = Calendar.getInstance();
					calendar.clear();

					calendar.setTime(lastRunTime);
					int temp = calendar.get(Calendar.DAY_OF_MONTH);// 获得当天是几号
					int temp_MaxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);// 获得这个月有几天
					if (temp == temp_MaxDay) {
						calendar.add(Calendar.MONTH, 1);
						temp_MaxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
						calendar.set(Calendar.DAY_OF_MONTH, temp_MaxDay);
					}
					nextRunTime = calendar.getTime();
				} else if(Integer.parseInt(dayOfMonth) == 31 || Integer.parseInt(dayOfMonth) == 30 || Integer.parseInt(dayOfMonth) == 29){
					Calendar calendar = Calendar.getInstance();
					calendar.clear();
					calendar.setTime(lastRunTime);
					calendar.add(Calendar.MONTH, 1);
					int temp_MaxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
					while(temp_MaxDay < Integer.parseInt(dayOfMonth)){
						calendar.add(Calendar.MONTH, 1);
						temp_MaxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
					}
					calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(dayOfMonth));
					nextRunTime = calendar.getTime();
				}else {
					Calendar calendar = Calendar.getInstance();
					calendar.clear();

					// Any other monthly day moves forward by one calendar month with the same day
					// and time.
					calendar.setTime(lastRunTime);
					calendar.add(Calendar.MONTH, 1);
					nextRunTime = calendar.getTime();
				}
			}
		}

		sql = "update BK_ScheduledTask set LastRunTime=?,RunResult=?,NextRunTime=? where ScheduledTaskID = ?";

		executeUpdate(context, sql, new Object[] { lastRunTime, runResult, nextRunTime, scheduledTaskID });
	}

	/**
	 * Registers an ERPTaskJob whose data map carries the client IDs, operator, formula, task ID
	 * and parameter formula. Delay and period are converted from seconds to milliseconds for
	 * addJob.
	 */
	private static void scheduleQuartzJob(MidVE VE, String taskFormula, Long delaySeconds, Long periodSeconds,
			Long taskOperatorID, String scheduledTaskID, int repeatCount, Object paramFormula) throws Throwable {
		// A blank formula schedules nothing, so callers then read a next run time for a key that
		// was never added here.
		if (StringUtil.isBlankOrNull(taskFormula)) {
			// 空的不需要设置
			return;
		}

		Env env = VE.getEnv();

		JobDataMap dataMap = new JobDataMap();
		String erpClientID = TypeConvertor.toString(env.get("ClientID"));

		dataMap.put("ERPClientID", erpClientID);
		dataMap.put("TaskOperatorID", taskOperatorID);
		dataMap.put("YigoClientID ", env.getClientID());
		dataMap.put("Formula", taskFormula);
		dataMap.put("TaskID", scheduledTaskID);
		dataMap.put("ParameterFormula", paramFormula);

		ERPQuartzManager quartzManager = ERPQuartzManager.getInstance();
		quartzManager.addJob(scheduledTaskID, ERP_SCHEDULED_TASK_GROUP, scheduledTaskID, ERP_SCHEDULED_TASK_GROUP,
				(Class<? extends Job>) (Class) ERPTaskJob.class,
				dataMap, "", delaySeconds * 1000, repeatCount, periodSeconds * 1000);
		// start is called after every add, so each newly added job goes through it.
		quartzManager.start();
	}

	/**
	 * 根据任务ID更新执行结果
	 */
	public static void updateTaskResult(DefaultContext ctx, String scheduledTaskID, String result) throws Throwable {
		// A blank ID records nothing.
		if (StringUtil.isBlankOrNull(scheduledTaskID)) {
			// 空的不需要设置
			return;
		}
		Date runTime = ERPDateUtil.getNowTime();
		ERPQuartzManager quartzManager = ERPQuartzManager.getInstance();
		// The run time recorded is the current time, and Quartz's next fire time is passed on;
		// RecordTask may replace the latter for yearly and monthly rows.
		Date nextIime = quartzManager.getNextRunTime(scheduledTaskID, ERP_SCHEDULED_TASK_GROUP);
		RecordTask(ctx, runTime, result, nextIime, scheduledTaskID);
	}
	
	/**
	 * 获取延迟时间（秒）
	 */
	public static Long getDelaySeconds(String type, Integer year, Integer month, Integer dayOfWeek, Integer dayOfMonth, Integer hour, Integer minutes, Integer seconds) throws Exception {
		// Returns seconds from now until the first run; "interval" and any unrecognised type give
		// 0, so the job starts at once.
		Long delaySeconds=0L;
		if(type.equals("interval")){
			return delaySeconds;
		}
		Date nowTime = ERPDateUtil.getNowTime();
		Date currTime = null;
		Long targetTime = nowTime.getTime();
		// The absolute moment is used as given; when it has passed, nothing moves it forward and
		// the delay is negative.
		if(type.equals("during")){
			currTime = toDate(year, month, dayOfMonth, hour, minutes, seconds);
			if (currTime.getTime() - targetTime < 0) {
			}
		}else if(type.equals("yearly")){
			// toDate rolls a day missing from the month into a later month. A time already past
			// this year moves one year ahead.
			currTime = toDate(ERPDateUtil.getYear(nowTime), month, dayOfMonth, hour, minutes, seconds);
			if (currTime.getTime() - targetTime < 0) {
				currTime = ERPDateUtil.dateAdd("yyyy", 1, currTime);
			}
		}else if(type.equals("monthly")){
			// Only "m" (months) is added here, keeping the configured day and time.
			currTime = toDate(ERPDateUtil.getYear(nowTime), ERPDateUtil.getMonth(nowTime), dayOfMonth, hour, minutes, seconds);
			if (currTime.getTime() - targetTime < 0) {
				currTime = ERPDateUtil.dateAdd("m", 1, currTime);
			}
		}else if(type.equals("weekly")){
			currTime = toDate(ERPDateUtil.getYear(nowTime), ERPDateUtil.getMonth(nowTime), ERPDateUtil.getDay(nowTime), hour, minutes, seconds);
			// Example: today has weekday number 5 and dayOfWeek is 2, so the first branch adds 7 -
			// 5 + 2 = 4 days.
			int now_weekday = ERPDateUtil.getWeekDay(nowTime);
			// Weekday numbers follow ERPDateUtil.getWeekDay. A past time on the target weekday
			// itself is pushed to the next week.
			if (now_weekday - dayOfWeek > 0) {
				// 目标星期已过，顺延到下一周
				currTime = ERPDateUtil.dateAdd("d", 7 - now_weekday + dayOfWeek, currTime);
			} else {
				currTime = ERPDateUtil.dateAdd("d", dayOfWeek - now_weekday, currTime);
			}
			// Covers the target weekday being today with its time already gone.
			if (currTime.getTime() - targetTime < 0) {
				currTime = ERPDateUtil.dateAdd("d", 7, currTime);
			}
		}else if(type.equals("daily")){
			// Example: at 10:00:00 with a target of 08:30:00 the time has passed, so the run moves
			// to tomorrow and the delay is 81000 seconds.
			currTime = toDate(ERPDateUtil.getYear(nowTime), ERPDateUtil.getMonth(nowTime), ERPDateUtil.getDay(nowTime), hour, minutes, seconds);
			if (currTime.getTime() - targetTime < 0) {
				currTime = ERPDateUtil.dateAdd("d", 1, currTime);
			}
		}else if(type.equals("hourly")){
			Integer year_ = ERPDateUtil.getYear(nowTime);
			Integer month_ = ERPDateUtil.getMonth(nowTime);
			Integer dayOfMonth_ = ERPDateUtil.getDay(nowTime);
			Integer hour_ = ERPDateUtil.getHour(nowTime);
			// Hourly keeps the current hour and only sets minutes and seconds; minutesly keeps the
			// current minute and only sets seconds.
			currTime = toDate(year_, month_, dayOfMonth_, hour_, minutes, seconds);
			if (currTime.getTime() - targetTime < 0) {
				currTime = ERPDateUtil.dateAdd("h", 1, currTime);
			}
		}else if(type.equals("minutesly")){
			Integer year_ = ERPDateUtil.getYear(nowTime);
			Integer month_ = ERPDateUtil.getMonth(nowTime);
			Integer dayOfMonth_ = ERPDateUtil.getDay(nowTime);
			Integer hour_ = ERPDateUtil.getHour(nowTime);
			Integer min_ = ERPDateUtil.getMinute(nowTime);
			currTime = toDate(year_, month_, dayOfMonth_, hour_, min_, seconds);
			if (currTime.getTime() - targetTime < 0) {
				currTime = ERPDateUtil.dateAdd("n", 1, currTime);
			}
		}
		
		// Integer division truncates toward zero, dropping the remaining milliseconds.
		if(currTime != null)
			delaySeconds = (currTime.getTime() - targetTime) / 1000;
		
		return delaySeconds;
	}

	/**
	 * 计算间隔时间（秒）
	 */
	public static Long getPeriodSeconds(String type, int year, int month, int dayOfWeek, int dayOfMonth, int hour,
			int minutes, int seconds) {
		// Computed in int, so an interval with a year field of 68 or more wraps around before
		// conversion to Long.
		int periodSeconds = 0;
		if (type.equals("during")) {
			// "during" runs once, so the period only needs to be positive.
			periodSeconds = 1;// 间隔时间,后面的hour,minutes,seconds参数无效
		} else if (type.equals("interval")) {
			int year_Days = getDaysInYear(year);
			// Adds the fields as a duration, for example hour 1 and minutes 30 with other fields 0
			// gives 5400 seconds; month and year lengths come from the entered year and month.
			periodSeconds = seconds + minutes * 60 + hour * 3600 + dayOfMonth * 3600 * 24 + month * 3600 * 24
					* getDaysInMonth(year, month) + year * 3600 * 24 * year_Days;
		} else if (type.equals("yearly")) {
			periodSeconds = 3600 * 24 * getDaysInYear(year);
		} else if (type.equals("monthly")) {
			// A fixed number of days taken from the entered month, for example 28 days (2,419,200
			// seconds) for February of a non-leap year; stored next-run times are corrected
			// separately in SaveScheduledTask and RecordTask.
			periodSeconds = 3600 * 24 * getDaysInMonth(year, month);
		} else if (type.equals("weekly")) {
			periodSeconds = 3600 * 24 * 7;
		} else if (type.equals("daily")) {
			periodSeconds = 3600 * 24;
		} else if (type.equals("hourly")) {
			periodSeconds = 3600;
		} else if (type.equals("minutesly")) {
			periodSeconds = 60;
		}
		Long per = TypeConvertor.toLong(periodSeconds);
		return per;
	}

	/**
	 * Runs arbitrary SQL with its own commit through executeUpdate.
	 */
	public static void Update(DefaultContext context, String sql, Object[] objs) throws Throwable {
		executeUpdate(context, sql, objs);
	}

	/**
	 * Each call opens its own DB manager and commits by itself; any failure rolls back and
	 * rethrows the original throwable, and the manager is closed in every case.
	 */
	private static void executeUpdate(DefaultContext ctx, String sql, Object[] paras) throws Throwable {
		IDBManager dbManager = null;
		try {
			dbManager = ctx.newDBManager();
			dbManager.execPrepareUpdate(sql, paras);
			dbManager.commit();
		} catch (Throwable ex) {
			if (dbManager != null) {
				dbManager.rollback();
			}
			throw ex;
		} finally {
			if (dbManager != null) {
				dbManager.close();
			}
		}
	}

	/**
	 * 返回年月对应月份的天数
	 * @param year 年份
	 * @param month 月份
	 */
	private static int getDaysInMonth(int year, int month) {
		
		// A year or month of 0 or less is taken from the current date instead, and any month
		// outside 1 to 12 counts as 30 days.
		Timestamp nowTime = ERPDateUtil.getNowTime();
		if(year <= 0){
			year = ERPDateUtil.getYear(nowTime);
		}
		if(month <= 0){
			month = ERPDateUtil.getMonth(nowTime);
		}
		switch (month) {
		case 1:
		case 3:
		case 5:
		case 7:
		case 8:
		case 10:
		case 12:
			return 31;
		case 4:
		case 6:
		case 9:
		case 11:
			return 30;
		case 2:
			// Gregorian rule: divisible by 4 but not by 100, or divisible by 400.
			if (((year % 4 == 0) && !(year % 100 == 0)) || (year % 400 == 0))
				return 29;
			else
				return 28;
		default:
			return 30;
		}
	}

	private static int getDaysInYear(int year) {
		// A year of 0 or less falls back to the current year.
		if (year <= 0) {
			year = ERPDateUtil.getYear(ERPDateUtil.getNowTime());
		}
		if (((year % 4 == 0) && !(year % 100 == 0)) || (year % 400 == 0)) {
			return 366;
		} else {
			return 365;
		}

	}

	public static Date toDate(int year, int month, int dayOfMonth, int hour, int minutes, int seconds){
		Calendar calendar = Calendar.getInstance();
		// The month length tested is that of the year and month passed in.
		calendar.clear();
		calendar.set(year, month - 1, 1);
		int temp = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		if(temp < dayOfMonth){
			while(temp < dayOfMonth){
				calendar.add(Calendar.MONTH, 1);
				temp = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
			}
			month = calendar.get(Calendar.MONTH) + 1;
		}
		// Calendar months run 0-11 but LocalDateTime months run 1-12, hence the -1 and +1 above. If
		// the requested month is shorter than dayOfMonth, the month is replaced by the first later
		// month long enough. Example: dayOfMonth 31 asked for April gives month 5. The year
		// argument is not moved along with it.
		long time = LocalDateTime.of(year, month, dayOfMonth, hour, minutes, seconds).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
		return new Date(time);
	}
}
