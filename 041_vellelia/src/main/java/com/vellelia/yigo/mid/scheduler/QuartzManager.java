/*
 * Wraps one static Quartz StdSchedulerFactory behind a lazily created singleton. Callers use it to
 * configure, start, shut down and clear the scheduler, and to add or remove jobs that fire on a
 * fixed interval. All methods fetch the scheduler from the same factory, so init should run before
 * addJob or start for its configuration to apply. Without init, Quartz falls back to its default
 * properties.
 */
package com.vellelia.yigo.mid.scheduler;

import java.io.InputStream;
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
import org.quartz.Trigger;
import org.quartz.TriggerBuilder;
import org.quartz.impl.StdSchedulerFactory;

public class QuartzManager {
	private static StdSchedulerFactory schedulerFactory = new StdSchedulerFactory();
	private static QuartzManager instance = null;

	/**
	 * Creates the shared instance on the first call and returns that same object afterwards.
	 */
	public static QuartzManager getInstance() {
		if (instance == null) {
			instance = new QuartzManager();
		}
		return instance;
	}

	QuartzManager() {
	}

	public void init(String configFileName) throws Throwable {
		schedulerFactory.initialize(configFileName);
	}

	/**
	 * A null stream is ignored, leaving the factory with whatever configuration it already has.
	 */
	public void init(InputStream stream) throws Throwable {
		if (stream != null) {
			schedulerFactory.initialize(stream);
		}
	}

	public void addJob(String jobName, String jobGroupName, String triggerName, String triggerGroupName,
			Job jobClass, String jobDescription, long startTime, int repeatCount, long period) throws Throwable {

		Scheduler sched = schedulerFactory.getScheduler();

		// Only the class of jobClass is used; Quartz builds its own instance of that class for
		// each firing, so state held by the passed object is not seen.
		JobDetail jobDetail = JobBuilder.newJob(jobClass.getClass()).withIdentity(jobName, jobGroupName)
				.withDescription(jobDescription).build();

		// startTime is a delay in milliseconds from now: 5000 makes the first firing about five
		// seconds after this call.
		Date startAt = new Date(startTime + System.currentTimeMillis());
		SimpleTrigger trigger;
		// repeatCount -1 means repeat forever; any other value counts extra firings after the
		// first, so 3 with period 1000 fires four times, one second apart.
		if (repeatCount == -1) {
			trigger = (SimpleTrigger) TriggerBuilder.newTrigger().withIdentity(triggerName, triggerGroupName)
					.withSchedule(
							SimpleScheduleBuilder.simpleSchedule().withIntervalInMilliseconds(period).repeatForever())
					.startAt(startAt).build();
		} else {
			trigger = (SimpleTrigger) TriggerBuilder.newTrigger().withIdentity(triggerName, triggerGroupName)
					.withSchedule(SimpleScheduleBuilder.simpleSchedule().withIntervalInMilliseconds(period)
							.withRepeatCount(repeatCount))
					.startAt(startAt).build();
		}

		Set<Trigger> triggers = new HashSet<>();
		triggers.add(trigger);
		// Passing true replaces an existing job with the same name and group, along with its
		// triggers, instead of failing.
		sched.scheduleJob(jobDetail, triggers, true);
	}

	public boolean deleteJob(String jobName, String jobGroupName) throws Throwable {
		Scheduler sched = schedulerFactory.getScheduler();
		// Returns false when no job with this name and group exists.
		return sched.deleteJob(new JobKey(jobName, jobGroupName));
	}

	public void start() throws Throwable {
		Scheduler sched = schedulerFactory.getScheduler();
		sched.start();
	}

	public void shutdown() throws Throwable {
		Scheduler scheduler = schedulerFactory.getScheduler();
		if (scheduler != null && !scheduler.isShutdown()) {
			scheduler.shutdown();
		}
	}

	public void clear() throws Throwable {
		Scheduler scheduler = schedulerFactory.getScheduler();
		if (scheduler != null) {
			scheduler.clear();
		}
	}
}
