/*
 * Lazily created singleton that schedules simple repeating Quartz jobs. It reuses the
 * StdSchedulerFactory held by QuartzManager, read by reflection from that class's private static
 * field, and creates no factory of its own. Jobs are added with a delay, an interval and a repeat
 * count, removed by job key, and queried by trigger key for their next fire time. start delegates
 * to QuartzManager.
 */
package com.vellelia.yes.erp.backgroundtask;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.scheduler.QuartzManager;
import com.vellelia.yes.util.ERPDateUtil;

import java.util.Date;

import org.apache.commons.lang3.reflect.FieldUtils;
import org.quartz.Job;
import org.quartz.JobBuilder;
import org.quartz.JobDataMap;
import org.quartz.JobDetail;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.quartz.SimpleScheduleBuilder;
import org.quartz.Trigger;
import org.quartz.TriggerBuilder;
import org.quartz.TriggerKey;
import org.quartz.impl.StdSchedulerFactory;

public class ERPQuartzManager {
	
	/**
	 * Shared by all instances and assigned only while still null.
	 */
	private static volatile StdSchedulerFactory schedulerFactory = null;
	
	private static volatile ERPQuartzManager instance = null;
	
	public ERPQuartzManager() throws Throwable {
		this.initSchedulerFactory();
	}
	
	/**
	 * Double-checked locking over a volatile field, so only one instance is built even with
	 * concurrent first calls.
	 */
	public static ERPQuartzManager getInstance() throws Throwable {
		if (instance == null) {
			synchronized (ERPQuartzManager.class) {
				if (instance == null) {
					instance = new ERPQuartzManager();
				}
			}
		}
		return instance;
	}
	
	private void initSchedulerFactory() throws Throwable {
		if (schedulerFactory == null) {
			// Called only for its side effect, since its result is discarded before the static
			// field is read.
			QuartzManager.getInstance();
			schedulerFactory = (StdSchedulerFactory) FieldUtils.readStaticField(QuartzManager.class, "schedulerFactory", true);
		}
	}
	
	public void addJob(String jobName, String jobGroup, String triggerName, String triggerGroup,
			Class<? extends Job> jobClass, JobDataMap jobDataMap, String description, long startTime, int triggerCount, long cycleTime) throws Throwable {
		JobDetail jobDetail = JobBuilder.newJob(jobClass).usingJobData(jobDataMap).withIdentity(jobName,
				jobGroup).withDescription(description).build();
		Scheduler scheduler = schedulerFactory.getScheduler();
		// startTime is a delay in milliseconds from now, not an absolute time. For example, 5000
		// gives a first firing five seconds after scheduling.
		Date date = new Date(System.currentTimeMillis() + startTime);
		SimpleScheduleBuilder simpleScheduleBuilder;
		// triggerCount -1 repeats every cycleTime ms with no end. Any other value is a repeat
		// count, so 2 gives three firings in all.
		if (triggerCount == -1) {
			simpleScheduleBuilder = SimpleScheduleBuilder.simpleSchedule().withIntervalInMilliseconds(cycleTime).repeatForever();
		} else {
			simpleScheduleBuilder = SimpleScheduleBuilder.simpleSchedule().withIntervalInMilliseconds(cycleTime).withRepeatCount(triggerCount);
		}
		Trigger trigger = TriggerBuilder.newTrigger().withIdentity(triggerName, triggerGroup).withSchedule(simpleScheduleBuilder).startAt(date).build();
		if (jobDataMap == null) {
			jobDataMap = new JobDataMap();
		}
		scheduler.scheduleJob(jobDetail, trigger);
	}
	
	public void interruptJob(String jobName, String jobGroup) throws Throwable {//清除指定任务
		JobKey jobKey = JobKey.jobKey(jobName, jobGroup);
		// deleteJob removes the job and its triggers from the scheduler.
		schedulerFactory.getScheduler().deleteJob(jobKey);
	}
	
	public Date getNextRunTime(String triggerName, String triggerGroup) throws Throwable {
		// Returns null for a blank or null name or an unknown trigger. Otherwise it returns the
		// trigger's next fire time after the current time.
		if (StringUtil.isBlankOrNull(triggerName) || StringUtil.isBlankOrNull(triggerGroup)) {
			return null;
		}
		TriggerKey triggerKey = TriggerKey.triggerKey(triggerName, triggerGroup);
		Trigger trigger = schedulerFactory.getScheduler().getTrigger(triggerKey);
		if (trigger == null) {
			return null;
		}
		Date currentTime = ERPDateUtil.getNowTime();
		return trigger.getFireTimeAfter(currentTime);
	}
	
	public void start() throws Throwable{
		QuartzManager.getInstance().start();
	}

}
