/*
 * Schedule job that hands its context and parameters to DelegateProxy.autoRetreatDelegate on each
 * run. The constants give the job, group, trigger name and trigger group (all the same string),
 * with a first delay of 600,000 ms (ten minutes) and a repeat interval of the same length.
 */
package com.vellelia.yes.bpm.timer;

import com.vellelia.yes.bpm.delegate.DelegateProxy;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.schedule.DefaultScheduleJob;

import java.util.Map;

public class EvictExpiredDelegateJob extends DefaultScheduleJob {
	public static final String job = "EvictExpiredDelegate";      //任务名。
	public static final String group = "EvictExpiredDelegate";    //任务组。
	public static final String triggerName = "EvictExpiredDelegate";      //触发器名。
	public static final String triggerGroup = "EvictExpiredDelegate";     //触发器组。
	public static final String description = "EvictExpiredDelegate";  //描述。
	
	public static final long delay = 10*60*1000;        //延迟执行时间，单位毫秒。
	/**
	 * The repeat count is -1.
	 */
	public static final int repeatCount = -1;               //重复次数。
	public static final long repeatInterval =  10*60*1000;       //重复间隔时间。
		
	@Override
	public void doJob(DefaultContext ctx, Map<String, Object> paramMap) throws Throwable {
		DelegateProxy.autoRetreatDelegate(ctx, paramMap);
	}	
}
