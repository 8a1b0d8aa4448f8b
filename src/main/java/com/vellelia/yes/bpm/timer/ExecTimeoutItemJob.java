/*
 * Schedule job that passes its context and parameters to TimerProxy.run. The first run comes after
 * 300,000 ms (five minutes), and later runs repeat every 600,000 ms (ten minutes).
 */
package com.vellelia.yes.bpm.timer;

import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.schedule.DefaultScheduleJob;

import java.util.Map;

public class ExecTimeoutItemJob extends DefaultScheduleJob {
	public static final String job = "ExecTimeoutItem";      //任务名。
	public static final String group = "ExecTimeoutItem";    //任务组。
	public static final String triggerName = "ExecTimeoutItem";      //触发器名。
	public static final String triggerGroup = "ExecTimeoutItem";     //触发器组。
	public static final String description = "ExecTimeoutItem";  //描述。
	
	public static final long delay = 5*60*1000;        //延迟执行时间，单位毫秒。
	/**
	 * The repeat count is -1, the same as in the delegate-eviction job.
	 */
	public static final int repeatCount = -1;               //重复次数。
	public static final long repeatInterval =  10*60*1000;       //重复间隔时间。
	
	@Override
	public void doJob(DefaultContext ctx, Map<String, Object> paramMap) throws Throwable {
		TimerProxy.run(ctx, paramMap);
	}
}
