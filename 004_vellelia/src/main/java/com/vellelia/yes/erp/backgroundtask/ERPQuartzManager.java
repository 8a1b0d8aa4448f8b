/*
 * Shares the Quartz scheduler factory held by QuartzManager, read from its private static field by
 * reflection, and uses it to add, look up and remove jobs. Jobs go either to the factory's default
 * scheduler or to a named scheduler "YigoQuartzScheduler"+name. A named scheduler that is not yet
 * registered is built on demand through DirectSchedulerFactory, with a JobStoreTX on data source
 * "myDS" and table prefix "QRTZ_". createScheduler and addSingleTask are static but read
 * schedulerFactory, so an instance must be constructed first, through getInstance, to set that
 * field.
 */
package com.vellelia.yes.erp.backgroundtask;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.scope.CalcScopeByParseCode;
import com.vellelia.yes.mid.scheduler.QuartzManager;
import com.vellelia.yes.util.ERPDateUtil;

import java.net.InetAddress;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.reflect.FieldUtils;
import org.quartz.Job;
import org.quartz.JobBuilder;
import org.quartz.JobDataMap;
import org.quartz.JobDetail;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.quartz.SchedulerListener;
import org.quartz.SimpleScheduleBuilder;
import org.quartz.Trigger;
import org.quartz.TriggerBuilder;
import org.quartz.TriggerKey;
import org.quartz.impl.DirectSchedulerFactory;
import org.quartz.impl.SchedulerRepository;
import org.quartz.impl.StdScheduler;
import org.quartz.impl.StdSchedulerFactory;
import org.quartz.impl.jdbcjobstore.JobStoreTX;
import org.quartz.simpl.SimpleThreadPool;
import org.quartz.spi.ThreadPool;

public class ERPQuartzManager implements IBackGroundTask{
	
	/**
	 * Set once by initSchedulerFactory and shared by every instance and the static methods;
	 * volatile so the null check in initSchedulerFactory sees a value another thread wrote.
	 */
	private static volatile StdSchedulerFactory schedulerFactory = null;
	private static volatile ERPQuartzManager instance = null;

	public ERPQuartzManager() throws Throwable {
		this.initSchedulerFactory();
	}
	
	/**
	 * Double-checked locking on the class. If the constructor throws, instance stays null and the
	 * next call tries again.
	 */
	public static ERPQuartzManager getInstance() throws Throwable{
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
			// Called before the field is read so that whatever setup QuartzManager.getInstance
			// performs has already run. readStaticField with forceAccess true can read the field
			// even though it is private.
			QuartzManager.getInstance();
			schedulerFactory = (StdSchedulerFactory)FieldUtils.readStaticField (QuartzManager.class, "schedulerFactory", true);
		}
	}
	
	public void addJob(String jobName, String jobGroup, 
			String triggerName, String triggerGroup, 
			Class<? extends Job> jobClass, 
			JobDataMap jobDataMap,
			String description,
			long startAt,
			int repeatCount,
			long repeatInterval,
			String scheduleName
			) throws Throwable {
		
		//定义任务
		JobBuilder jobBuilder = JobBuilder.newJob(jobClass);
		// Builds the job with the caller's data map, identity and description. Its trigger is
		// built further down.
		JobDetail job = jobBuilder.usingJobData(jobDataMap).withIdentity(jobName, jobGroup).withDescription(description).build();
		
		ThreadPool pool = null;
		boolean isCreateFlag = false;
		Scheduler scheduler;
		
		// A blank name or "DEFAULT" in any case selects the factory's default scheduler.
		if (StringUtils.isEmpty(scheduleName) || "DEFAULT".equalsIgnoreCase(scheduleName)) {//默认调度
			scheduler = schedulerFactory.getScheduler();
		} else {
			scheduler = schedulerFactory.getScheduler("YigoQuartzScheduler" + scheduleName);
			if (scheduler == null) {
				isCreateFlag = true;
				DirectSchedulerFactory directInstance = DirectSchedulerFactory.getInstance();
				// One worker thread at priority 5. A scheduler built here is not started.
				pool = new SimpleThreadPool(1, 5);
				JobStoreTX jobStore = new JobStoreTX();
				jobStore.setDataSource("myDS");
				jobStore.setTablePrefix("QRTZ_");
				// Host name plus the current milliseconds gives each scheduler built here its own
				// instance id.
				String instanceId = InetAddress.getLocalHost().getHostName() + System.currentTimeMillis();
				jobStore.setInstanceId(instanceId);
				directInstance.createScheduler("YigoQuartzScheduler" + scheduleName,
						instanceId, pool, jobStore);
				// createScheduler registers the new scheduler in SchedulerRepository under this
				// name, so it can be fetched back by name.
				scheduler = directInstance.getScheduler("YigoQuartzScheduler" + scheduleName);
				pool.shutdown(false);
			}
		}
		
		
		
		SimpleScheduleBuilder simpleScheduleBuilder  = null;
		// Any repeatCount of -1 or below repeats forever. For example, 3 means the first fire plus
		// 3 repeats, repeatInterval ms apart.
		if (repeatCount <= -1) {
			simpleScheduleBuilder = SimpleScheduleBuilder.simpleSchedule().withIntervalInMilliseconds(repeatInterval).repeatForever();
		}else {
			simpleScheduleBuilder = SimpleScheduleBuilder.simpleSchedule().withIntervalInMilliseconds(repeatInterval).withRepeatCount(repeatCount);
		}
		
		//定义触发器
		Date triggerTime = null;
		Date now = null;
		// startAt is an offset in ms from now, and 0 means now. For example, 60000 sets the first
		// fire one minute ahead.
		if (startAt != 0) {
			triggerTime = new Date(startAt + System.currentTimeMillis());
		} else {
			now = new Date(ERPDateUtil.getNowTime().getTime());
			triggerTime = now;
		}
		Trigger trigger = null;
		// A negative startAt puts triggerTime in the past, and that case takes the startNow
		// branch.
		if (ERPDateUtil.isBefore(triggerTime, ERPDateUtil.getNowTime())) {
			trigger = TriggerBuilder.newTrigger()
					  .withIdentity(triggerName, triggerGroup)
					  .startNow()
					  .withSchedule(simpleScheduleBuilder)
					  .build();
		} else {
			trigger = TriggerBuilder.newTrigger()
					  .withIdentity(triggerName, triggerGroup)
					  .withSchedule(simpleScheduleBuilder)
					  .startAt(triggerTime)
					  .build();
		}

		//解析JobDetail 保存的formula中相对应的数据，并进行资源的加载
		String formula = (String)jobDataMap.get("Formula");
		CalcScopeByParseCode calc = CalcScopeByParseCode.instance;
		// "Calc()" is cut to "Calc" and parsed with mode 0. A formula without the trailing "()"
		// keeps its text and is parsed with mode 2.
		if (formula.endsWith("()")) {
			formula = formula.substring(0, formula.length() - 2);
			calc.parseFunction(formula, formula,0, "");
		}else {
			calc.parseFunction(formula, formula,2, "");
		}
		if (isCreateFlag) {
			// Drops the name of a scheduler built above from SchedulerRepository, so a later
			// lookup by this name finds nothing and builds a new one. The local reference still
			// receives the job at the end of the method.
			SchedulerRepository.getInstance().remove("YigoQuartzScheduler" + scheduleName);
		}
		calc.isResourceClosed(formula);
		// Runs after the formula has been parsed and checked, so a parse failure leaves the job
		// unscheduled.
		scheduler.scheduleJob(job, trigger);
	}

	
	/**
	 * 创建定时调度器
	 * @param schedulerName
	 * @param serverAddresses
	 * @param hosts
	 * @throws Throwable
	 */
	public static void createScheduler(String schedulerName,String serverAddresses,String hosts) throws Throwable{
		// hosts is a comma list. The loop stops at the first host this node should run, and before
		// that it notifies the listeners of an existing scheduler that did not match. "DEFAULT"
		// returns at once because the default scheduler is not managed here.
		Scheduler scheduler = null;
		if ("DEFAULT".equalsIgnoreCase(schedulerName)) {
			return;
		} 
		int port = ERPTaskJob.getPortIP();
		String[] hostIPS = hosts.split(",");
		for (int i = 0; i < hostIPS.length; i++) {
			String hostIP = hostIPS[i];
			// "localhost" is replaced with this machine's address so that it can be compared with
			// localhostIp.
			if ("localhost".equalsIgnoreCase(hostIP)) {
				hostIP = InetAddress.getLocalHost().getHostAddress();
			}
			scheduler = schedulerFactory.getScheduler("YigoQuartzScheduler" + schedulerName);
			String localhostIp = InetAddress.getLocalHost().getHostAddress();
			//判断主机需要调度那个IP
			if ((serverAddresses.contains(String.valueOf(port)) && localhostIp.equals(hostIP))
					|| StringUtil.isBlankOrNull(serverAddresses) || StringUtil.isBlankOrNull(hostIP)) {
				if (scheduler == null) {//若该IP的实例不存在，则创建
					// A clustered scheduler with twice the CPU count in threads, started right
					// away, unlike the ones addJob builds.
					int threadCount = Runtime.getRuntime().availableProcessors();
					DirectSchedulerFactory directInstance = DirectSchedulerFactory.getInstance();
					SimpleThreadPool pool = new SimpleThreadPool(threadCount*2, 5);
					JobStoreTX jobStore = new JobStoreTX();
					jobStore.setDataSource("myDS");
					jobStore.setTablePrefix("QRTZ_");
					String instanceId = InetAddress.getLocalHost().getHostName() + System.currentTimeMillis();
					jobStore.setInstanceId(instanceId);
					jobStore.setIsClustered(true);
					directInstance.createScheduler("YigoQuartzScheduler" + schedulerName,
							instanceId, pool, jobStore);
					scheduler = directInstance.getScheduler("YigoQuartzScheduler" + schedulerName);
					scheduler.start();//开启调度
					
				} else {//如果存在，则通知监听器调度已启动
					
					// Only the listeners are called here. The existing scheduler's own state is
					// not changed.
					List<SchedulerListener> SchedulerListeners = scheduler.getListenerManager().getSchedulerListeners();
					for (SchedulerListener listener: SchedulerListeners) {
						listener.schedulerStarted();
					}
				}
				break;
			} else if (scheduler!= null) {//不需要执行该schedule，则停止该实例的调用
				// A host that does not match only sends schedulerShutdown to the listeners. The
				// scheduler itself keeps running.
				List<SchedulerListener> SchedulerListeners = ((StdScheduler)scheduler).getListenerManager().getSchedulerListeners();
				for (SchedulerListener listener: SchedulerListeners) {
					listener.schedulerShutdown();
				}
			}
		}
	}
	

	public static void addSingleTask(String jobName, String jobGroup, 
			String triggerName, String triggerGroup, 
			Class<? extends Job> jobClass, 
			JobDataMap jobDataMap,
			String description,
			long startAt,
			int repeatCount,
			long repeatInterval,
			String scheduleName
			) throws Throwable{
		Scheduler scheduler = schedulerFactory.getScheduler();
		//定义任务
		JobBuilder jobBuilder = JobBuilder.newJob(jobClass);
		// Job and trigger identities carry scheduleName as a suffix, so the same task scheduled
		// under two names gets two separate keys.
		JobDetail job = jobBuilder.usingJobData(jobDataMap).withIdentity(jobName + scheduleName, jobGroup + scheduleName).build();
		
		Scheduler acturalScheduler = null ;
		DirectSchedulerFactory directInstance = null;
		SimpleThreadPool pool = null;
		JobStoreTX jobStore = null;
		acturalScheduler = schedulerFactory.getScheduler("YigoQuartzScheduler" + scheduleName);
		if (acturalScheduler == null) {
			directInstance = DirectSchedulerFactory.getInstance();
			pool = new SimpleThreadPool(2, 5);
			jobStore = new JobStoreTX();
			jobStore.setDataSource("myDS");
			jobStore.setTablePrefix("QRTZ_");
			String instanceId = InetAddress.getLocalHost().getHostName() + System.currentTimeMillis();
			jobStore.setInstanceId(instanceId);
			directInstance.createScheduler("YigoQuartzScheduler" + scheduleName,
					instanceId, pool, jobStore);
			acturalScheduler = directInstance.getScheduler("YigoQuartzScheduler" + scheduleName);
			String localhostIp = InetAddress.getLocalHost().getHostAddress();
			//判断主机需要调度那个IP
			String localHostName = localhostIp + ":" + ERPTaskJob.getPortIP();
			if (localHostName.equalsIgnoreCase(scheduleName)) {
				jobStore.setIsClustered(true);
				acturalScheduler.start();//开启调度
			}
		}
		
		//定义触发器
		Date date = new Date((long)60*1000 + startAt + System.currentTimeMillis());
		
		// Repeats forever at repeatInterval, and the repeatCount argument is not used.
		SimpleScheduleBuilder simpleScheduleBuilder = SimpleScheduleBuilder.simpleSchedule().withIntervalInMilliseconds(repeatInterval).repeatForever();;
				
		Trigger trigger = TriggerBuilder.newTrigger()
				  .withIdentity(triggerName + scheduleName, triggerGroup + scheduleName)
				  .withSchedule(simpleScheduleBuilder)
				  .startAt(date) //1分钟开始执行
				  .build();
		Trigger trigger2 = acturalScheduler.getTrigger(trigger.getKey());
        JobDetail job2 = acturalScheduler.getJobDetail(job.getKey());
        // If both the trigger and the job are already stored, the method returns, because
        // scheduling them again would raise ObjectAlreadyExistsException.
        if(trigger2!=null && job2!=null){
            return;
        }
		acturalScheduler.scheduleJob(job, trigger);
	}
	
	//删除任务
	public void interruptJob(String jobName, String jobGroup, String schedulerName) throws Throwable {
		JobKey jobKey = JobKey.jobKey(jobName, jobGroup);
		// The trigger key reuses the job's name and group. Only triggers created with that same
		// identity are removed here.
		TriggerKey triggerKey = TriggerKey.triggerKey(jobName, jobGroup);
		Scheduler scheduler = null;
		// A name that matches no registered scheduler falls back to the default one.
		if (!"DEFULAT".equalsIgnoreCase(schedulerName)) {
			scheduler = schedulerFactory.getScheduler("YigoQuartzScheduler" + schedulerName);
			if (scheduler == null) {
				scheduler = schedulerFactory.getScheduler(); //若走了扫描方法，则其实任务已经移到了默认调度当中去
			}
		} else {
			scheduler = schedulerFactory.getScheduler();
		}
		if (null == scheduler) {
			return;
		}
		// The trigger is paused and unscheduled first so it cannot fire while the job is being
		// deleted.
		scheduler.pauseTrigger(triggerKey);
		scheduler.unscheduleJob(triggerKey);
		scheduler.deleteJob(jobKey);
	}
	
	
	public Date getNextRunTime (String taskId, String taskGroup) throws Throwable{
		Date nextRunTime = null;
		// A blank id or group returns null without searching.
		if (StringUtil.isBlankOrNull(taskId) || StringUtil.isBlankOrNull(taskGroup)) {
			return nextRunTime;
		}
		TriggerKey triggerKey = TriggerKey.triggerKey(taskId, taskGroup);
		Trigger trigger = null;
		Collection<Scheduler> schedulers = schedulerFactory.getAllSchedulers();
		// The first scheduler holding this trigger key wins. If no scheduler holds it, the method
		// returns null.
		for (Scheduler scheduler : schedulers) {
			trigger = scheduler.getTrigger(triggerKey);
			if (trigger != null) {
				break;
			}
		}
		
		if (trigger == null) {
			return nextRunTime;
		}
		Date date = ERPDateUtil.getNowTime();
		// Returns the trigger's next fire time strictly after the current time, or null if the
		// trigger will not fire again.
		Date fireDate = trigger.getFireTimeAfter(date);
		return fireDate;
	}
	
	public void start() throws Throwable{
		QuartzManager.getInstance().start();
	}

}
