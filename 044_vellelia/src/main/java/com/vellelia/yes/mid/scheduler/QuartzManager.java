/*
 * Puts one static Quartz StdSchedulerFactory behind a lazily created singleton so the program can
 * configure, schedule, start and stop one scheduler. init loads the factory's properties from a
 * path or a stream and should run before any other method. addJob, start and shutdown each fetch
 * the scheduler from that factory, and that fetch builds the scheduler on first use.
 */
package com.vellelia.yes.mid.scheduler;

import java.io.FileInputStream;
import java.util.Date;

import org.quartz.Job;
import org.quartz.JobBuilder;
import org.quartz.JobDetail;
import org.quartz.Scheduler;
import org.quartz.SimpleScheduleBuilder;
import org.quartz.SimpleTrigger;
import org.quartz.TriggerBuilder;
import org.quartz.impl.StdSchedulerFactory;

public class QuartzManager {

	/**
	 * Static, so every caller and the singleton share one factory and the scheduler it builds.
	 */
	private static StdSchedulerFactory schedulerFactory = new StdSchedulerFactory();
	private static QuartzManager instance = null;

	public static QuartzManager getInstance() {
		if (QuartzManager.instance == null) {
			QuartzManager.instance = new QuartzManager();
		}
		return QuartzManager.instance;
	}

	private QuartzManager() {
		// 防止外部new的私有化构造函数
	}

	/**
	 * Must run before the first getScheduler call; once the scheduler has been built, later
	 * configuration does not change it.
	 */
	public void init(String path) throws Throwable {
		schedulerFactory.initialize(path);
	}

	public void init(FileInputStream inputStream) throws Throwable {
		schedulerFactory.initialize(inputStream);
	}

	/**
	 * 添加作业并注册其触发器
	 * 
	 * @param jobName
	 *            任务名称
	 * @param jobGroupName
	 *            任务组名
	 * @param triggerName
	 *            触发器名
	 * @param triggerGroupName
	 *            触发器组
	 * @param job
	 *            任务对象
	 * @param description
	 *            描述
	 * @param delay
	 *            多少毫秒后启动
	 * @param time
	 *            重复次数，-1为无限重复
	 * @param interval
	 *            执行间隔毫秒
	 */
	public void addJob(String jobName, String jobGroupName, String triggerName, String triggerGroupName, Job job,
			String description, long delay, int time, long interval) throws Throwable {
		Scheduler scheduler = schedulerFactory.getScheduler();

		// Only the class of the passed job is kept. Quartz creates its own instance for each run,
		// so fields set on the passed object do not reach the run.
		JobDetail jobdetail = JobBuilder.newJob(job.getClass()).withIdentity(jobName, jobGroupName)
				.withDescription(description).build();

		// Absolute start time in epoch milliseconds; for example, delay 5000 starts the trigger
		// five seconds after this call.
		long startTime = delay + System.currentTimeMillis();
		Date startTimeDate = new Date(startTime);

		SimpleTrigger simpletrigger;
		// -1 means repeat until unscheduled. Any other value is a repeat count after the first
		// firing, so time 3 runs the job four times, interval milliseconds apart.
		if (time == -1) {
			simpletrigger = (SimpleTrigger) TriggerBuilder.newTrigger().withIdentity(triggerName, triggerGroupName)
					.withSchedule(SimpleScheduleBuilder.simpleSchedule().withIntervalInMilliseconds(interval).repeatForever())
					.startAt(startTimeDate).build();
		}
		else {
			simpletrigger = (SimpleTrigger) TriggerBuilder.newTrigger().withIdentity(triggerName, triggerGroupName)
					.withSchedule(SimpleScheduleBuilder.simpleSchedule().withIntervalInMilliseconds(interval).withRepeatCount(time))
					.startAt(startTimeDate).build();
		}

		// Registers the job and trigger together; jobs only fire after start has been called.
		scheduler.scheduleJob(jobdetail, simpletrigger);
	}

	public void start() throws Throwable {
		Scheduler scheduler = schedulerFactory.getScheduler();
		scheduler.start();
	}

	/**
	 * The no-argument shutdown does not wait for running jobs to finish.
	 */
	public void shutdown() throws Throwable {
		Scheduler scheduler = schedulerFactory.getScheduler();
		if (scheduler != null && !scheduler.isShutdown()) {
			scheduler.shutdown();
		}
	}
}
