package com.vellelia.yes.mid.scheduler;

import com.vellelia.yes.mid.util.PropertyUtil;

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

/**
 * Singleton wrapper around one static StdSchedulerFactory shared by all callers.
 */
public class QuartzManager {
    private static StdSchedulerFactory schedulerFactory = new StdSchedulerFactory();// Scheduler调度器管理类
    private static QuartzManager instance = null;
    
    private boolean isInited = false;
    private boolean isStarted = false;
    
    private QuartzManager() {
    	// A failure to read quartz.properties is swallowed and leaves isInited false, so a later
    	// init call can still configure the factory.
    	try (FileInputStream stream = PropertyUtil.readProperties("quartz.properties")) {
    		init(stream);
    	} catch (Throwable e) {
    		// initialization failures are ignored
    	}
    }
    
    public static QuartzManager getInstance() {
    	if (instance == null) {
			synchronized (QuartzManager.class) {
				if (instance == null) {
					instance = new QuartzManager();
				}
			}
    	}
    	return instance;
    }
    
    // 初始化
    public void init(String file) throws Throwable {
    	// Only the first successful initialize takes effect, and later calls return early even
    	// with another file. If initialize throws, isInited stays false and a retry is possible.
    	if(this.isInited) return;
        schedulerFactory.initialize(file);
        isInited = true;
    }

    public void init(FileInputStream inputStream) throws Throwable {
    	if(this.isInited) return;
        schedulerFactory.initialize(inputStream);
        isInited = true;
    }

    /**
     * @param jobName               任务名
     * @param jobGroupName          任务组名
     * @param triggerName           触发器名
     * @param triggerGroupName      触发器组名
     * @param job                   运行作业
     * @param jobDescription        作业描述
     * @param delay                 delay of milliseconds for the job trigger
     * @param repeatCount           number of repeat count for the job trigger
     * @param repeatInterval        interval of milliseconds for the job trigger
     */
    public void addJob(String jobName, String jobGroupName, String triggerName, String triggerGroupName, Job job,
                       String jobDescription, long delay, int repeatCount, long repeatInterval)
            throws Throwable {
        Scheduler sched = schedulerFactory.getScheduler();
        // Define a 'job'
        JobDetail jobDetail = JobBuilder.newJob(job.getClass()).withIdentity(jobName, jobGroupName).withDescription(jobDescription).build();
        // Define a trigger for an 'job'
        Date startAt = new Date(delay + System.currentTimeMillis());

        SimpleTrigger trigger;
        // -1 repeats forever. Otherwise the trigger fires once plus repeatCount repeats:
        // repeatCount 2 with interval 1000 fires at start, +1s and +2s.
        if (repeatCount == -1) {
            trigger = TriggerBuilder.newTrigger()
                .withIdentity(triggerName, triggerGroupName)
                .withSchedule(SimpleScheduleBuilder.simpleSchedule().withIntervalInMilliseconds(repeatInterval).repeatForever())
                .startAt(startAt).build();
        }
        else {
            trigger = TriggerBuilder.newTrigger()
                .withIdentity(triggerName, triggerGroupName)
                .withSchedule(SimpleScheduleBuilder.simpleSchedule().withIntervalInMilliseconds(repeatInterval).withRepeatCount(repeatCount))
                .startAt(startAt).build();
        }

        // Tell quartz to schedule the 'job' using the trigger
        sched.scheduleJob(jobDetail, trigger);
    }

    /**
     * start all scheduled jobs
     */
    public void start() throws Throwable {
    	if(this.isStarted) return;
        Scheduler sched = schedulerFactory.getScheduler();
        if(sched != null) sched.start();
        isStarted = true;
    }

    /**
     * stop all executing jobs
     */
    public void shutdown() throws Throwable {
    	// isStarted is not reset here, so start() after shutdown returns early.
    	if(!this.isStarted) return;
    	Scheduler sched = schedulerFactory.getScheduler();
        if(sched!=null && !sched.isShutdown()) sched.shutdown();
    }
}
