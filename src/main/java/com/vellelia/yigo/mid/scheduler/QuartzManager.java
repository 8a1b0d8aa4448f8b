/*
 * Keeps one static Quartz scheduler factory behind a lazily created instance, through which
 * callers configure it, add simple interval jobs, delete jobs, and start or stop the scheduler.
 * init should come first, since every other method asks the shared factory for its scheduler.
 */
package com.vellelia.yigo.mid.scheduler;

import java.io.FileInputStream;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import org.quartz.Job;
import org.quartz.JobBuilder;
import org.quartz.JobDetail;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.quartz.SimpleScheduleBuilder;
import org.quartz.SimpleTrigger;
import org.quartz.TriggerBuilder;
import org.quartz.impl.StdSchedulerFactory;

//Quartz计划任务
public class QuartzManager {
	/**
	 * Static and shared by every call, so the configuration loaded by init applies to all later
	 * scheduler lookups.
	 */
	private static StdSchedulerFactory schedulerFactory = new StdSchedulerFactory();
	private static QuartzManager instance = null;

	public static QuartzManager getInstance() {
		if (instance == null) {
			instance = new QuartzManager();
		}
		return instance;
	}

	QuartzManager() {

	}

	/**
	 * 初始化Quartz配置文件
	 */
	public void init(String path) throws Throwable {
		schedulerFactory.initialize(path);
	}

	public void init(FileInputStream inputStream) throws Throwable {
		schedulerFactory.initialize(inputStream);
	}

	/**
	 * 添加job
	 * 
	 * @param jobName
	 *            job名称
	 * @param jobGroup
	 *            job分组
	 * @param triggerName
	 *            triggerName
	 * @param triggerGroup
	 *            triggerGroup
	 * @param job
	 * @param startTime
	 *            延迟时间，1000 =1s
	 * @param repeatCount
	 *            重复次数,为 -1时，代表无限制重复
	 * @param interval
	 *            间隔时间
	 */
	@SuppressWarnings("unchecked")
	public void addJob(String jobName, String jobGroup, String triggerName,
			String triggerGroup, Job job, String description, long startTime,
			int repeatCount, long interval) throws Throwable {
		Scheduler sche = schedulerFactory.getScheduler();
		// Only the job's class is registered, so Quartz creates its own instance for each run;
		// state set on the passed job object does not carry over.
		JobDetail jobDetail = JobBuilder
				.newJob(job.getClass())
				.withIdentity(jobName, jobGroup)
				.withDescription(description)
				.build();
		// startTime is a delay, not a point in time: with 5000 the first firing comes five seconds
		// after this call.
		Date startDate = new Date(startTime +System.currentTimeMillis());

		SimpleTrigger trigger = null;
		// 重复次数设置为-1时，无限制重复
		if (repeatCount == -1) {
			trigger = TriggerBuilder
					.newTrigger()
					.withIdentity(triggerName, triggerGroup)
					.withSchedule(
							SimpleScheduleBuilder.simpleSchedule()
									.withIntervalInMilliseconds(interval)
									.repeatForever()).startAt(startDate)
					.build();
		} else {
			// Quartz counts repeats after the first firing, so a repeatCount of 3 gives four
			// firings spaced by interval milliseconds.
			trigger = TriggerBuilder
					.newTrigger()
					.withIdentity(triggerName, triggerGroup)
					.withSchedule(
							SimpleScheduleBuilder
									.simpleSchedule()
									.withIntervalInMilliseconds(interval)
									.withRepeatCount(repeatCount)).startAt(
							startDate).build();
		}
		Set s = new HashSet();
		s.add(trigger);
		// The true flag replaces any job already stored under the same name and group, together
		// with its triggers.
		sche.scheduleJob(jobDetail, s, true);
	}

	public boolean deleteJob(String jobName, String jobGroup) throws Throwable {
		Scheduler sche = schedulerFactory.getScheduler();
		JobKey jobKey = new JobKey(jobName, jobGroup);
		// Returns false when no job has that name and group.
		boolean ret = sche.deleteJob(jobKey);
		return ret;
	}

	public void start() throws Throwable {
		Scheduler sche = schedulerFactory.getScheduler();
		sche.start();
	}

	public void shutdown() throws Throwable {
		Scheduler sche = schedulerFactory.getScheduler();
		if (sche != null && !sche.isShutdown()) {
			sche.shutdown();
		}
	}
}
