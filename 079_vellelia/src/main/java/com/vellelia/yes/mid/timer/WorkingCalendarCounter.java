package com.vellelia.yes.mid.timer;

import com.vellelia.yigo.meta.calendar.MetaDay;
import com.vellelia.yigo.meta.calendar.MetaVacation;
import com.vellelia.yigo.meta.calendar.MetaWorkingCalendar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;

/**
 * Adds working days, hours, minutes or seconds to the current time. Weekends, configured holidays
 * and time outside office hours are skipped.
 */
public class WorkingCalendarCounter {

	public WorkingCalendarCounter(MetaWorkingCalendar workingCalendar) {
		// The weekend is a comma list of Calendar.DAY_OF_WEEK numbers, where 1 is Sunday and 7 is
		// Saturday. For example, "1,7" marks both.
		if (!"".equals(workingCalendar.getWeekend())) {
			String[] numbers = workingCalendar.getWeekend().split(",");

			for (String i : numbers) {
				Integer weekend = Integer.parseInt(i);
				this.weekendSet.add(weekend);
			}
		}

		// Office hours use the form "H:M-H:M", for example "9:00-17:30". Any other shape leaves
		// officeHour null, and every *Off method except dayOff then throws.
		String[] times = workingCalendar.getOfficeHour().split("-");
		if (times.length == 2) {
			String[] startTimes = times[0].split(":");
			String[] endTimes = times[1].split(":");

			OfficeHour officeHour = new OfficeHour();
			officeHour.startHour = Integer.parseInt(startTimes[0]);
			officeHour.startMinute = Integer.parseInt(startTimes[1]);
			officeHour.endHour = Integer.parseInt(endTimes[0]);
			officeHour.endMinute = Integer.parseInt(endTimes[1]);

			this.officeHour = officeHour;
		}

		for (MetaVacation metaVacation : workingCalendar) {
			for (MetaDay metaDay : metaVacation) {
				this.dayList.add(metaDay);
			}
		}
	}

	private class OfficeHour {
		public int startHour;
		public int startMinute;

		public int endHour;
		public int endMinute;
	}

	private HashSet<Integer> weekendSet = new HashSet<Integer>();
	private OfficeHour officeHour; // 办公时间

	private ArrayList<MetaDay> dayList = new ArrayList<MetaDay>();

	public Date dayOff(int day) {
		Date date = null;
		Calendar c = Calendar.getInstance();
		// A non-working day undoes its increment, so only working days are counted. If no day is
		// ever a working day, this loop never ends.
		for (int i = 0; i < day; i++) {
			c.add(Calendar.DAY_OF_YEAR, 1);
			if (!isWorkDay(c))
				i--;
		}
		date = getLocateDateInOfficeHour(c);
		return date;
	}

	/**
	 * Starts at now, moved to the next office start if outside hours, then steps hour by hour.
	 * Only steps that land on a working day within office hours count.
	 */
	public Date hourOff(int hour) {
		Date date = null;
		Calendar c = Calendar.getInstance();
		int curHour = c.get(Calendar.HOUR_OF_DAY);
		int curMinute = c.get(Calendar.MINUTE);

		// 不在办公时间内的，先调整到办公开始时间
		if (curHour < officeHour.startHour || (curHour == officeHour.startHour && curMinute < officeHour.startMinute)) {
			c.set(Calendar.HOUR_OF_DAY, this.officeHour.startHour); // 跳转到平日早上
			c.set(Calendar.MINUTE, this.officeHour.startMinute);
		} else if (curHour > officeHour.endHour || (curHour == officeHour.endHour && curMinute > officeHour.endMinute)) {
			boolean isFound = false;
			while (!isFound) {
				c.add(Calendar.DAY_OF_YEAR, 1);
				isFound = isWorkDay(c);
			}
			c.set(Calendar.HOUR_OF_DAY, this.officeHour.startHour); // 跳转到平日早上
			c.set(Calendar.MINUTE, this.officeHour.startMinute);
		}

		// Stepping a whole hour keeps the minute, so with a start time of 9:30 an arrival at 9:15
		// is not counted.
		for (int i = 0; i < hour; i++) {
			c.add(Calendar.HOUR_OF_DAY, 1);

			boolean isWorkDay = isWorkDay(c);

			int hDetail = c.get(Calendar.HOUR_OF_DAY);
			int mDetail = c.get(Calendar.MINUTE);

			if (hDetail < this.officeHour.startHour
					|| (hDetail == this.officeHour.startHour && mDetail < this.officeHour.startMinute))
				isWorkDay = false;
			if (hDetail > this.officeHour.endHour
					|| (hDetail == this.officeHour.endHour && mDetail > this.officeHour.endMinute))
				isWorkDay = false;

			if (!isWorkDay)
				i--;
		}
		date = getLocateDateInOfficeHour(c);
		return date;
	}

	public Date minuteOff(int minute) {
		Date date = null;
		Calendar c = Calendar.getInstance();
		int curHour = c.get(Calendar.HOUR_OF_DAY);
		int curMinute = c.get(Calendar.MINUTE);

		// 不在办公时间内的，先调整到办公开始时间
		if (curHour < officeHour.startHour || (curHour == officeHour.startHour && curMinute < officeHour.startMinute)) {
			c.set(Calendar.HOUR_OF_DAY, this.officeHour.startHour); // 跳转到平日早上
			c.set(Calendar.MINUTE, this.officeHour.startMinute);
		} else if (curHour > officeHour.endHour || (curHour == officeHour.endHour && curMinute > officeHour.endMinute)) {
			boolean isFound = false;
			while (!isFound) {
				c.add(Calendar.DAY_OF_YEAR, 1);
				isFound = isWorkDay(c);
			}
			c.set(Calendar.HOUR_OF_DAY, this.officeHour.startHour); // 跳转到平日早上
			c.set(Calendar.MINUTE, this.officeHour.startMinute);
		}
		
		long start = System.currentTimeMillis();
		int k = 0;
		// This loop runs once per elapsed minute, including off-hours, so skipping a weekend costs
		// thousands of iterations.
		for (int i = 0; i < minute; i++) {
            k++;
			c.add(Calendar.MINUTE, 1);

			boolean isWorkDay = isWorkDay(c);

			int hDetail = c.get(Calendar.HOUR_OF_DAY);
			int mDetail = c.get(Calendar.MINUTE);

			if (hDetail < this.officeHour.startHour
					|| (hDetail == this.officeHour.startHour && mDetail < this.officeHour.startMinute))
				isWorkDay = false;
			if (hDetail > this.officeHour.endHour
					|| (hDetail == this.officeHour.endHour && mDetail > this.officeHour.endMinute))
				isWorkDay = false;

			if (!isWorkDay)
				i--;
		}
		long end = System.currentTimeMillis();
        System.out.print("k= " + k+"\n");
        System.out.print(end-start);
		date = getLocateDateInOfficeHour(c);

		return date;
	}

	public Date secondOff(int second) {
		Date date = null;
		Calendar c = Calendar.getInstance();
		int curHour = c.get(Calendar.HOUR_OF_DAY);
		int curMinute = c.get(Calendar.MINUTE);

		// 不在办公时间内的，先调整到办公开始时间
		if (curHour < officeHour.startHour || (curHour == officeHour.startHour && curMinute < officeHour.startMinute)) {
			c.set(Calendar.HOUR_OF_DAY, this.officeHour.startHour); // 跳转到平日早上
			c.set(Calendar.MINUTE, this.officeHour.startMinute);
		} else if (curHour > officeHour.endHour || (curHour == officeHour.endHour && curMinute > officeHour.endMinute)) {
			boolean isFound = false;
			while (!isFound) {
				c.add(Calendar.DAY_OF_YEAR, 1);
				isFound = isWorkDay(c);
			}
			c.set(Calendar.HOUR_OF_DAY, this.officeHour.startHour); // 跳转到平日早上
			c.set(Calendar.MINUTE, this.officeHour.startMinute);
		}

		for (int i = 0; i < second; i++) {
			c.add(Calendar.SECOND, 1);

			boolean isWorkDay = isWorkDay(c);

			int hDetail = c.get(Calendar.HOUR_OF_DAY);
			int mDetail = c.get(Calendar.MINUTE);

			// Only hour and minute are compared, so seconds inside the last office minute still
			// count as working time.
			if (hDetail < this.officeHour.startHour
					|| (hDetail == this.officeHour.startHour && mDetail < this.officeHour.startMinute))
				isWorkDay = false;
			if (hDetail > this.officeHour.endHour
					|| (hDetail == this.officeHour.endHour && mDetail > this.officeHour.endMinute))
				isWorkDay = false;

			if (!isWorkDay)
				i--;
		}
		
		date = getLocateDateInOfficeHour(c);

		return date;
	}

	/**
	 * 根据Calendar返回调整到办公时间内的时间
	 * 
	 * @param c 待调整的时间
	 * @return 调整后的时间
	 */
	private Date getLocateDateInOfficeHour(Calendar c) {
		// Results at or before the office start move to 30 minutes after it. Results at or after
		// the office end move to 30 minutes before it. For example, with 9:00-17:00, 17:00 becomes
		// 16:30.
		int curHour = c.get(Calendar.HOUR_OF_DAY);
		int curMinute = c.get(Calendar.MINUTE);

		// 对于符合要求的，不做任何处理
		if (curHour < officeHour.startHour
				|| (curHour == officeHour.startHour && curMinute <= officeHour.startMinute)) {
			// 对于没开始工作的，给开始工作30分钟后
			c.set(Calendar.HOUR_OF_DAY, this.officeHour.startHour); // 跳转到平日早上
			c.set(Calendar.MINUTE, this.officeHour.startMinute);
			c.add(Calendar.MINUTE, 30);
		} else if (curHour > officeHour.endHour || (curHour == officeHour.endHour && curMinute >= officeHour.endMinute)) {
			// 对于已结束工作的，给结束工作前30分钟
			c.set(Calendar.HOUR_OF_DAY, this.officeHour.endHour); // 跳转到下班时间
			c.set(Calendar.MINUTE, this.officeHour.endMinute);
			c.add(Calendar.MINUTE, -30);
		}

		return c.getTime();
	}

	/**
	 * 判断是否相同年，但是月等是否一样，这个有时候需要设定为0.表示会周期重复
	 * 
	 * @param metaDay 配置的日期
	 * @param cal 待比较的时间
	 * @return 是否为同一天
	 */
	public boolean equals(MetaDay metaDay, Calendar cal) {
		// A year or month of 0 or less acts as a wildcard, so a day repeats every year or month.
		// The month is compared with Calendar.MONTH, which counts from 0.
		if (metaDay.getYear() > 0 && (metaDay.getYear() != cal.get(Calendar.YEAR)))
			return false;
		if (metaDay.getMonth() > 0 && (metaDay.getMonth() != cal.get(Calendar.MONTH)))
			return false;
		if (metaDay.getDay() != cal.get(Calendar.DAY_OF_MONTH))
			return false;
		return true;
	}

	private boolean isWorkDay(Calendar calendar) {
		boolean isWorkDay = true;

		int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
		if (this.weekendSet.contains(dayOfWeek))
			isWorkDay = false;

		// The last matching configured day wins, and its isOffDay() value is used directly as the
		// working-day result.
		for (MetaDay metaDay : this.dayList) {
			if (this.equals(metaDay, calendar)) {
				isWorkDay = metaDay.isOffDay();
			}
		}

		return isWorkDay;
	}
}
