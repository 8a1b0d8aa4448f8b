/*
 * Holds one lazily created QuartzManager that configures a shared Quartz StdSchedulerFactory from
 * quartz.properties when it is first requested. Callers get it through getInstance, schedule jobs
 * with addJob and call start so that triggers begin firing; shutdown acts only after start has
 * run. Every method asks the same static factory for its scheduler, and the isInited and isStarted
 * flags turn repeated init and start calls into no-ops.
 */
package com.vellelia.yes.mid.scheduler;

import com.vellelia.yes.mid.util.PropertyUtil;

import java.io.InputStream;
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
	
	private static StdSchedulerFactory schedulerFactory = new StdSchedulerFactory();
	
	private static QuartzManager instance = null;
	
	private boolean isInited = false;
	
	private boolean isStarted = false;
	
	private QuartzManager() {
		// The stream is closed after init reads it. A failure here is caught and leaves isInited
		// false, so a later explicit init call can still configure the factory.
		try (InputStream invLogicStream = PropertyUtil.readProperties("quartz.properties");){
			init(invLogicStream);
		}catch (Throwable e) {
		}
	} 
	
	public static QuartzManager getInstance() {
		if(instance == null) {
			synchronized (QuartzManager.class) {
				if(instance == null) {
					instance = new QuartzManager();
				}
			}
		}
		return instance;
	}
	
	public void init(String quartzFile) throws Throwable{
		if(isInited) {
			return;
		}
		schedulerFactory.initialize(quartzFile);
		isInited = true;
	}
	
	public void init(InputStream istream) throws Throwable{
		if(isInited) {
			return;
		}
		schedulerFactory.initialize(istream);
		isInited = true;
	}
	
	public void addJob(String jobName, String jobGroup, String triggerName, String triggerGroup, Job jobClass, String jobDesc, long statTime, int repeatCount, long repeatInterval) throws Throwable {
		SimpleTrigger trigger = null;
		Scheduler sched = schedulerFactory.getScheduler();
        JobDetail job = JobBuilder.newJob(jobClass.getClass()).withIdentity(jobName, jobGroup).withDescription(jobDesc).build();
        // statTime is a delay from now in milliseconds, not an absolute time. For example,
        // statTime 5000, repeatCount 2 and repeatInterval 1000 give firings about 5, 6 and 7
        // seconds from now, three in total.
        Date date = new Date(statTime + System.currentTimeMillis());
        // A repeatCount of -1 selects an endless schedule; any other count is the number of
        // repeats after the first firing.
        if(repeatCount == -1) {
    		trigger = (SimpleTrigger) TriggerBuilder.newTrigger().withIdentity(triggerName, triggerGroup)
    				.withSchedule(SimpleScheduleBuilder.simpleSchedule().withIntervalInMilliseconds(repeatInterval).repeatForever())
    				.startAt(date).build();
        }else {
			trigger = (SimpleTrigger) TriggerBuilder.newTrigger().withIdentity(triggerName, triggerGroup)
					.withSchedule(SimpleScheduleBuilder.simpleSchedule().withIntervalInMilliseconds(repeatInterval).withRepeatCount(repeatCount))
					.startAt(date).build();
        }
		sched.scheduleJob(job, trigger);
	}

	public void start() throws Throwable{
		if(isStarted) {
			return;
		}
		Scheduler schedulers = schedulerFactory.getScheduler();
		if(schedulers != null) {
			schedulers.start();
		}
		isStarted = true;
	}
	
	public void shutdown() throws Throwable{
		if(!isStarted) {
			return;
		}
		Scheduler schedulers = schedulerFactory.getScheduler();
		if(schedulers != null && !schedulers.isShutdown()) {
			schedulers.shutdown();
		}
	}
	
}
