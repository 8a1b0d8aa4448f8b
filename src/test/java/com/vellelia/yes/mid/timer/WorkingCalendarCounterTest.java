/*
 * Builds a working calendar with no weekend, office hours 9:00-18:00 and tomorrow marked as an off
 * day. It checks that WorkingCalendarCounter.dayOff(1) lands on the day after tomorrow.
 */
package com.vellelia.yes.mid.timer;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.vellelia.yigo.meta.calendar.MetaDay;
import com.vellelia.yigo.meta.calendar.MetaVacation;
import com.vellelia.yigo.meta.calendar.MetaWorkingCalendar;

import java.util.Calendar;

import org.junit.jupiter.api.Test;

/**
 * A working calendar whose vacation marks tomorrow (year, 1-based month, day) as a day off: one
 * working day from now skips it.
 */
class WorkingCalendarCounterTest {

	@Test
	void oneWorkingDayFromNowSkipsTomorrowsHoliday() {
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DAY_OF_YEAR, 1);
		MetaDay holiday = new MetaDay();
		holiday.setYear(tomorrow.get(Calendar.YEAR));
		// Calendar months count from 0 while the vacation day takes 1-based months, hence the + 1.
		holiday.setMonth(tomorrow.get(Calendar.MONTH) + 1);
		holiday.setDay(tomorrow.get(Calendar.DAY_OF_MONTH));
		holiday.setOffDay(true);

		MetaWorkingCalendar calendar = new MetaWorkingCalendar();
		calendar.setWeekend("0"); // no weekend
		calendar.setOfficeHour("9:00-18:00");
		((MetaVacation) calendar.createChildMetaObject(null, null, null, MetaVacation.TAG_NAME, null, 0)).add(holiday);

		Calendar due = Calendar.getInstance();
		due.setTime(new WorkingCalendarCounter(calendar).dayOff(1));
		// Tomorrow is skipped, so the expected date is two days from today. Only the year and the
		// day of year are compared, not the time.
		tomorrow.add(Calendar.DAY_OF_YEAR, 1);
		assertEquals(tomorrow.get(Calendar.YEAR), due.get(Calendar.YEAR));
		assertEquals(tomorrow.get(Calendar.DAY_OF_YEAR), due.get(Calendar.DAY_OF_YEAR));
	}
}
