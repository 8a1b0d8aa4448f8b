/*
 * A scheduled job that runs dictionary structure maintenance through a new DictMaintainProxy on
 * each run, logging at debug level before and after. The public constants give its job and trigger
 * names, groups and description, together with its start delay, repeat count and interval.
 */
package com.vellelia.yes.mid.dict;

import com.vellelia.pub.mid.dict.DictMaintainProxy;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.schedule.DefaultScheduleJob;

import java.util.Map;

public class DictMaintainScheduleJob extends DefaultScheduleJob {
	public static final String job = "DictMaintain";

	public static final String group = "DictMaintain";

	public static final String triggerName = "DictMaintain";

	public static final String triggerGroup = "DictMaintain";

	public static final String description = "DictMaintain";

	/**
	 * 1000 * 60 * 10 ms = 600000 ms, that is 10 minutes, the same value as repeatInterval.
	 */
	public static final long delay = 1000 * 60 * 10;

	public static final int repeatCount = -1;

	public static final long repeatInterval = 1000 * 60 * 10;

	@Override
	public void doJob(DefaultContext context, Map<String, Object> map) throws Throwable {
		LogSvr.getInstance().debug("DictMaintainScheduleJob do job !");
		DictMaintainProxy proxy = new DictMaintainProxy();
		proxy.maintainDictStruct(context);
		LogSvr.getInstance().debug("DictMaintainScheduleJob finished!");
	}
}
