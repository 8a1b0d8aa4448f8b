/*
 * Computes future dates counting only working time under a working calendar. The calendar supplies
 * a set of weekend Calendar.DAY_OF_WEEK values, a daily office-hours window, and vacation days
 * that override the weekend rule. dayOff, hourOff, minuteOff and secondOff start from now, snap to
 * the window (moving to the next work day's start if past its end), then step one unit at a time,
 * not counting steps that land outside working time. Each then passes its result through
 * getLocateDateInOfficeHour, which pulls the time 30 minutes inside the window. isWorkDay backs
 * every step.
 */
package com.vellelia.yes.mid.timer;

import com.vellelia.yigo.meta.calendar.MetaDay;
import com.vellelia.yigo.meta.calendar.MetaVacation;
import com.vellelia.yigo.meta.calendar.MetaWorkingCalendar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;

/**
 * 工作日历计时器,用于计算远期工作时间(通过工作目历.)<br>
 * (1)工作时间与天,(2)一天的工作时间, (3)工作时间哪几天是周末,哪几天是节假日
 * 
 */

public class WorkingCalendarCounter {
	/**
	 * Values are compared with Calendar.DAY_OF_WEEK, where Sunday is 1 and Saturday is 7, so "1,7"
	 * marks Sunday and Saturday.
	 */
	private HashSet<Integer> weekendSet = new HashSet<Integer>(); // 包含周末的日期.
	/**
	 * Stays null unless the office-hour string splits on '-' into exactly two parts.
	 */
	private OfficeHour officeHour; // 包含工作时间的起始参数
	private ArrayList<MetaDay> dayList = new ArrayList<MetaDay>();; // 包含非周末的额外的假日

	public WorkingCalendarCounter(MetaWorkingCalendar workingCalendar) {
		// 处理周末日期
		String[] weekends = workingCalendar.getWeekend().split(","); // 格式为: 1,2,3或者是0,1,6这样的
		for (String weekendStr : weekends) {
			// parseInt throws NumberFormatException on a blank or padded entry such as " 7".
			Integer weekend = Integer.parseInt(weekendStr);
			weekendSet.add(weekend);
		}
		// 处理officeHour的数据, 格式为:8:35-17:50这种格式
		String[] hours = workingCalendar.getOfficeHour().split("-"); // 拆分得到8:35和17:50
		if (hours.length == 2) {
			// "8:35" yields startHour 8 and startMinute 35; a part without ':' throws
			// ArrayIndexOutOfBoundsException.
			String[] startStrs = hours[0].split(":"); // 拆分8:35
			String[] endStrs = hours[1].split(":"); // 拆分17:50
			officeHour = new OfficeHour(this);
			officeHour.startHour = Integer.parseInt(startStrs[0]);
			officeHour.startMinute = Integer.parseInt(startStrs[1]);
			officeHour.endHour = Integer.parseInt(endStrs[0]);
			officeHour.endMinute = Integer.parseInt(endStrs[1]);
		}
		// 处理日期列表
		Iterator vacationIt = workingCalendar.iterator();
		while (vacationIt.hasNext()) { // 遍历 vacation
			MetaVacation vacation = (MetaVacation) vacationIt.next();
			Iterator dayIt = vacation.iterator();
			while (dayIt.hasNext()) {
				this.dayList.add((MetaDay) dayIt.next());
			}
		}
	}

	/**
	 * 从当前的时间开始计算 补偿日期
	 * 
	 * @param dayCount
	 */
	public Date dayOff(int dayCount) { // 补偿天数
		Calendar now = Calendar.getInstance(); // 当前时间
		// i-- keeps non-work days from counting: on a Friday with weekend {1,7} and dayCount 1,
		// Saturday and Sunday are skipped and Monday is reached. The time of day is kept until the
		// final adjustment.
		for (int i = 0; i < dayCount; i++) {
			now.add(Calendar.DAY_OF_YEAR, 1);
			if (!this.isWorkDay(now)) {
				i--;
				continue; // 不是工作日,就继续加一天
			}
		}

		return this.getLocateDateInOfficeHour(now);
	}

	/**
	 * 从当前时间开始计算 补偿小时数
	 * 
	 * @param hourCount
	 */
	public Date hourOff(int hourCount) { // 补偿小时数.
		// 从当前的时间计算
		Calendar now = Calendar.getInstance();
		int hour = now.get(Calendar.HOUR_OF_DAY);
		int minute = now.get(Calendar.MINUTE);
		// Snapping: before the window start, the time moves to today's start even if today is not
		// a work day; after the window end, it moves to the next work day's start; inside the
		// window it is unchanged. Seconds are not reset.
		if (hour >= officeHour.startHour) {
			if (hour != officeHour.startHour || minute >= officeHour.startMinute) { // 比起始时间大
				if (hour <= officeHour.endHour) {
					if (hour != officeHour.endHour || minute <= officeHour.endMinute) { // 比下班时间要小.
						// 保持不变
					} else {
						// 超过下班时间
						boolean isWorkDay = false;
						while (!isWorkDay) {
							now.add(Calendar.DAY_OF_YEAR, 1);
							isWorkDay = this.isWorkDay(now); // 如果不是工作日,继续.
						}
						// 设置成起始时间 8:35为例
						now.set(Calendar.HOUR_OF_DAY, officeHour.startHour);
						now.set(Calendar.MINUTE, officeHour.startMinute);
					}
				} else {
					// 超出下班时间
					boolean isWorkDay = false;
					while (!isWorkDay) {
						now.add(Calendar.DAY_OF_YEAR, 1);
						isWorkDay = this.isWorkDay(now); // 如果不是工作日,继续.
					}
					// 设置成起始时间 8:35为例
					now.set(Calendar.HOUR_OF_DAY, officeHour.startHour);
					now.set(Calendar.MINUTE, officeHour.startMinute);
				}
			} else {
				// 小于起始时间
				now.set(Calendar.HOUR_OF_DAY, officeHour.startHour);
				now.set(Calendar.MINUTE, officeHour.startMinute);
			}
		} else {
			now.set(Calendar.HOUR_OF_DAY, officeHour.startHour);
			now.set(Calendar.MINUTE, officeHour.startMinute);
		}
		// 设置成起始时间(,也有可能不改变日期内容,只改变小时和分钟)
		for (int i = 0; i < hourCount; i++) {
			now.add(Calendar.HOUR_OF_DAY, 1);
			boolean isOff = true;
			// 判断是否是非工作日
			if (!this.isWorkDay(now))
				isOff = false;
			// 判断是否处理正常的工作时段内
			hour = now.get(Calendar.HOUR_OF_DAY);
			minute = now.get(Calendar.MINUTE);
			if (hour < officeHour.startHour || (hour == officeHour.startHour && minute < officeHour.startMinute))
				isOff = false;

			if (hour > officeHour.endHour || (hour == officeHour.endHour && minute > officeHour.endMinute))
				isOff = false;
			if (!isOff)
				i--;
		}
		return this.getLocateDateInOfficeHour(now);
	}

	/**
	 * 从当前时间开始计算 补偿分钟数
	 */
	public Date minuteOff(int minuteCount) { // 补偿分钟
		// Same snapping and stepping as hourOff, in one-minute steps.
		Calendar now = Calendar.getInstance(); // 10:35(工作日)
		int hour = now.get(Calendar.HOUR_OF_DAY); // 10
		int minute = now.get(Calendar.MINUTE); // 35
		if (hour >= officeHour.startHour) {
			if (hour != officeHour.startHour || minute >= officeHour.startMinute) { // 要比开始时间大
				if (hour <= officeHour.endHour) {
					if (hour != officeHour.endHour || minute <= officeHour.endMinute) {
						// 保持不变
					} else {
						// 大于下班时间
						boolean isWorkDay = false;
						while (!isWorkDay) {
							now.add(Calendar.DAY_OF_YEAR, 1);
							isWorkDay = this.isWorkDay(now); // 如果不是工作日,继续
						}
						// 第二天的时间还是从上班开始. 小时:8 分钟:35(当前时间是工作日的话)
						now.set(Calendar.HOUR_OF_DAY, officeHour.startHour);
						now.set(Calendar.MINUTE, officeHour.startMinute);
					}
				} else {
					// 大于下班时间
					boolean isWorkDay = false;
					while (!isWorkDay) {
						now.add(Calendar.DAY_OF_YEAR, 1);
						isWorkDay = this.isWorkDay(now); // 如果不是工作日,继续
					}
					// 第二天的时间还是从上班开始. 小时:8 分钟:35(当前时间是工作日的话)
					now.set(Calendar.HOUR_OF_DAY, officeHour.startHour);
					now.set(Calendar.MINUTE, officeHour.startMinute);
				}
			} else {
				// 小于上班时间
				now.set(Calendar.HOUR_OF_DAY, officeHour.startHour);
				now.set(Calendar.MINUTE, officeHour.startMinute);
			}
		} else {
			now.set(Calendar.HOUR_OF_DAY, officeHour.startHour);
			now.set(Calendar.MINUTE, officeHour.startMinute);
		}
		long start = System.currentTimeMillis();
		// With the window ending at 17:50 and a start of 17:45 with minuteCount 10, 17:46-17:50
		// count five, the night is skipped, and 8:35-8:39 count five more; 8:39 is inside the
		// window, so it is returned unchanged.
		for (int i = 0; i < minuteCount; i++) {
			now.add(Calendar.MINUTE, 1); // 加一分钟 8:36
			boolean isOff = true;
			if (!this.isWorkDay(now))
				isOff = false;
			hour = now.get(Calendar.HOUR_OF_DAY);
			minute = now.get(Calendar.MINUTE);
			if (hour < officeHour.startHour || (hour == officeHour.startHour && minute < officeHour.startMinute))
				isOff = false;
			if (hour > officeHour.endHour || (hour == officeHour.endHour && minute > officeHour.endMinute))
				isOff = false;
			if (!isOff)
				i--;
		}
		long end = System.currentTimeMillis();

		return this.getLocateDateInOfficeHour(now);
	}

	/**
	 * 从当前时间开始计算 补偿秒数
	 * 
	 * @param secondCount
	 */
	public Date secondOff(int secondCount) { // 补偿秒数
		Calendar now = Calendar.getInstance(); // 当前时间
		int hour = now.get(Calendar.HOUR_OF_DAY); // 10
		int minute = now.get(Calendar.MINUTE); // 35
		if (hour >= officeHour.startHour) {
			if (hour != officeHour.startHour || minute >= officeHour.startMinute) { // 大于起始时间
				if (hour <= officeHour.endHour) {
					if (hour != officeHour.endHour || minute <= officeHour.endMinute) { // 原封不动
					} else {
						// 大于下班时间
						boolean isWorkDay = false;
						while (!isWorkDay) {
							now.add(Calendar.DAY_OF_YEAR, 1);
							isWorkDay = this.isWorkDay(now); // 如果不是工作日,继续
						}
						// 第二天的时间还是从上班开始. 小时:8 分钟:35(当前时间是工作日的话)
						now.set(Calendar.HOUR_OF_DAY, officeHour.startHour);
						now.set(Calendar.MINUTE, officeHour.startMinute);
					}
				} else {
					// 大于下班时间
					boolean isWorkDay = false;
					while (!isWorkDay) {
						now.add(Calendar.DAY_OF_YEAR, 1);
						isWorkDay = this.isWorkDay(now); // 如果不是工作日,继续
					}
					// 第二天的时间还是从上班开始. 小时:8 分钟:35(当前时间是工作日的话)
					now.set(Calendar.HOUR_OF_DAY, officeHour.startHour);
					now.set(Calendar.MINUTE, officeHour.startMinute);
				}
			} else {
				// 上班之前的时间
				now.set(Calendar.HOUR_OF_DAY, officeHour.startHour);
				now.set(Calendar.MINUTE, officeHour.startMinute);
			}
		} else {
			now.set(Calendar.HOUR_OF_DAY, officeHour.startHour);
			now.set(Calendar.MINUTE, officeHour.startMinute);
		}
		// The window check looks only at hour and minute, so seconds inside the end minute, such
		// as 17:50:30, still count.
		for (int i = 0; i < secondCount; i++) {
			now.add(Calendar.SECOND, 1); // 加一秒
			boolean isOff = true;
			if (!this.isWorkDay(now))
				isOff = false;
			hour = now.get(Calendar.HOUR_OF_DAY);
			minute = now.get(Calendar.MINUTE);
			if (hour < officeHour.startHour || (hour == officeHour.startHour && minute < officeHour.startMinute))
				isOff = false;
			if (hour > officeHour.endHour || (hour == officeHour.endHour && minute > officeHour.endMinute))
				isOff = false;
			if (!isOff)
				i--;
		}

		return this.getLocateDateInOfficeHour(now);
	}

	/**
	 * A time at or before the start minute becomes start plus 30 minutes, and a time at or after
	 * the end minute becomes end minus 30 minutes. For 8:35-17:50, 8:35 gives 9:05 and 20:00 gives
	 * 17:20 on the same day. Times in between are unchanged.
	 */
	private Date getLocateDateInOfficeHour(Calendar calendar) {
		int hour = calendar.get(Calendar.HOUR_OF_DAY); // 10
		int minute = calendar.get(Calendar.MINUTE); // 35
		if (hour >= officeHour.startHour) {
			if (hour != officeHour.startHour || minute > officeHour.startMinute) { // 大于上班时间
				if (hour > officeHour.endHour || (hour == officeHour.endHour && minute >= officeHour.endMinute)) {
					// 大于下班时间 下班时间17:50 那么以 17:20分为界限，超过这条界限,会变成当天的17:20
					calendar.set(Calendar.HOUR_OF_DAY, officeHour.endHour);
					calendar.set(Calendar.MINUTE, officeHour.endMinute);
					calendar.add(Calendar.MINUTE, -30);
				}
			} else {
				// 未超过上班时间
				calendar.set(Calendar.HOUR_OF_DAY, officeHour.startHour);
				calendar.set(Calendar.MINUTE, officeHour.startMinute);
				calendar.add(Calendar.MINUTE, 30);
			}
		} else {
			// 早于上班时间,重置为上班时间后30分钟
			calendar.set(Calendar.HOUR_OF_DAY, officeHour.startHour);
			calendar.set(Calendar.MINUTE, officeHour.startMinute);
			calendar.add(Calendar.MINUTE, 30);
		}
		return calendar.getTime();
	}

	/**
	 * Year or month of 0 or less acts as a wildcard. The stored month is 1-based, so it is compared
	 * with Calendar.MONTH (0-based, January is 0) plus one.
	 */
	public boolean equals(MetaDay day, Calendar cal) { // 判断节假日
		if (day.getYear() > 0 && day.getYear() != cal.get(Calendar.YEAR))
			return false;
		if (day.getMonth() > 0 && day.getMonth() != cal.get(Calendar.MONTH) + 1)
			return false;
		// The day of month must always match exactly; there is no wildcard for it.
		if (day.getDay() != cal.get(Calendar.DAY_OF_MONTH))
			return false;
		return true;
	}

	/**
	 * Returns true for a work day, meaning a weekday not in weekendSet unless a listed day
	 * overrides it. For example, a Saturday listed with isOffDay false counts as a work day, and a
	 * Wednesday listed with isOffDay true does not.
	 */
	private boolean isWorkDay(Calendar calendar) { // 判断是否是工作日
		int week = calendar.get(Calendar.DAY_OF_WEEK);
		boolean isOff = !this.weekendSet.contains(week); // 判断是否为工作日
		// Later matching entries override earlier ones; a matching day's negated isOffDay() becomes
		// this method's result.
		for (MetaDay day : this.dayList) {
			if (this.equals(day, calendar)) { // 判断额外的假日(添加的假日)
				isOff = !day.isOffDay();
			}
		}
		return isOff;
	}
}
