/*
 * Turns a period string such as "3wd", "2h", "30m", "10s" or "5d" into a target date. The first
 * four units count forward on a working calendar, while days count on the plain system calendar.
 */
package com.vellelia.yes.bpm.timer;

import com.vellelia.yes.bpm.engine.common.BPMUtil;
import com.vellelia.yes.mid.timer.WorkingCalendarCounter;
import com.vellelia.yigo.bpm.dev.Spoon;
import com.vellelia.yigo.bpm.dev.Template;
import com.vellelia.yigo.meta.calendar.MetaWorkingCalendar;
import com.vellelia.yigo.meta.calendar.MetaWorkingCalendarCollection;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.util.Calendar;
import java.util.Date;

public class TimeUtil {
	/**
	 * The working calendar is the first one in the solution's collection, or the one a template
	 * supplies when it marks the spoon. If neither has any calendar, a new empty
	 * MetaWorkingCalendar is used.
	 */
	public static Date calculateDate(DefaultContext ctx, String peroid) throws Throwable {
		MetaWorkingCalendarCollection collection = ctx.getVE().getMetaFactory().getSolution()
				.getWorkingCalendarCollection();
		Template template = BPMUtil.getTemplate(ctx.getVE());
		if (template != null) {
			Spoon spoon = new Spoon();
			MetaWorkingCalendarCollection fcollection = template.getWorkingCalendar(ctx, null, null, spoon);
			if (spoon.isMarked() == true) {
				collection = fcollection;
			}
		}

		MetaWorkingCalendar metaWorkingCalendar = new MetaWorkingCalendar();
		if (collection != null && collection.size() > 0) {
			metaWorkingCalendar = collection.get(0);
		}

		// Units are tried in a fixed order: "wd", "h", "m", "s" and then "d". Testing "wd" before
		// "d" stops "3wd" from being read as plain days: indexOf("wd") is 1, so substring(0, 1)
		// gives "3" and dayOff(3) runs. A unit only matches when at least one character comes
		// before it, because the test is greater than 0.
		int startIdx = 0;
		int len = 0;
		if ((len = peroid.indexOf("wd")) > 0) {
			Integer i = Integer.parseInt(peroid.substring(startIdx, len));
			Date c = new WorkingCalendarCounter(metaWorkingCalendar).dayOff(i);
			return c;
		}

		if ((len = peroid.indexOf("h")) > 0) {
			Integer i = Integer.parseInt(peroid.substring(startIdx, len));
			Date c = new WorkingCalendarCounter(metaWorkingCalendar).hourOff(i);
			return c;
		}

		if ((len = peroid.indexOf("m")) > 0) {
			Integer i = Integer.parseInt(peroid.substring(startIdx, len));
			Date c = new WorkingCalendarCounter(metaWorkingCalendar).minuteOff(i);
			return c;
		}

		if ((len = peroid.indexOf("s")) > 0) {
			Integer i = Integer.parseInt(peroid.substring(startIdx, len));
			Date c = new WorkingCalendarCounter(metaWorkingCalendar).secondOff(i);
			return c;
		}

		// With no matching unit the current time is returned. For "2d", the date is now plus two
		// calendar days.
		Calendar c = Calendar.getInstance();
		if ((len = peroid.indexOf("d")) > 0) {
			c.add(Calendar.DAY_OF_YEAR, Integer.parseInt(peroid.substring(startIdx, len)));
		}

		return c.getTime();
	}
}
