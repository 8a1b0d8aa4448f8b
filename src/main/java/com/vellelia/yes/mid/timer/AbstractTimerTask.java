/*
 * Base for one-shot jobs run by TimerMgr: subclasses supply doAction and createContext, and the
 * constructor fixes the execution time from the timer's period. A Moment period adds its hours,
 * minutes and seconds to the current time, and a WorkDay period counts work days through the
 * solution's "Default" working calendar. TimerMgr runs the task once that time has passed and then
 * drops it.
 */
package com.vellelia.yes.mid.timer;

import com.vellelia.yigo.meta.calendar.MetaWorkingCalendar;
import com.vellelia.yigo.meta.timer.MetaTimerTask;
import com.vellelia.yigo.meta.timer.period.Moment;
import com.vellelia.yigo.meta.timer.period.Period;
import com.vellelia.yigo.meta.timer.period.WorkDay;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.IServiceContext;

import java.util.Calendar;

public abstract class AbstractTimerTask {
	private long ExecuteTime = -1; // 未设置时为-1,早于当前时间,会在下一轮立即执行

	public abstract Object doAction(IServiceContext pContext) throws Throwable; // 实际要执行的动作

	public abstract IServiceContext createContext(); // 执行上下文

	public AbstractTimerTask(IServiceContext pContext, MetaTimerTask pTimer) throws Throwable { // 由于时间是在创建的时候生成,所以在这个构造函数中初始化时间
		initDate(pTimer.getPeriod(), pContext);
	}

	/**
	 * For example, a Moment of 1 hour 30 minutes 0 seconds created at 10:00 gives 11:30. Any other
	 * period type leaves ExecuteTime at -1.
	 */
	private void initDate(Period pPeriod, IServiceContext pContext) throws Throwable {
		if (pPeriod instanceof Moment) {
			Moment moment = (Moment) pPeriod;
			Calendar now = Calendar.getInstance();
			now.add(Calendar.HOUR, moment.getHour());
			now.add(Calendar.MINUTE, moment.getMinute());
			now.add(Calendar.SECOND, moment.getSecond());
			ExecuteTime = now.getTimeInMillis();
		} else if (pPeriod instanceof WorkDay) {
			WorkDay workDay = (WorkDay) pPeriod;
			// The cast requires pContext to be a DefaultContext.
			MetaWorkingCalendar c = ((DefaultContext) pContext).getVE().getMetaFactory().getSolution()
					.getWorkingCalendarCollection().get("Default");
			WorkingCalendarCounter counter = new WorkingCalendarCounter(c);
			this.ExecuteTime = counter.dayOff(workDay.getDayCount()).getTime();
		}
	}

	public boolean dealException(IServiceContext pContext, Throwable e) {
		e.printStackTrace(); // 打印异常
		return false; // 返回false表示(执行异常)后继续执行下一个, 返回true表示中止本轮执行.
	}

	public long getDate() {
		return this.ExecuteTime;
	}

	public void setDate(long pDate) {
		this.ExecuteTime = pDate;
	}
}
