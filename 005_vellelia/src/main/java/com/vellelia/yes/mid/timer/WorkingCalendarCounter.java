/*
 * Computes deadlines that count only working time from the current clock time, in days, hours,
 * minutes or seconds. The constructor parses a calendar definition into a set of weekend days, a
 * daily office-hour window and a flat list of listed days, and isWorkDay combines the weekend set
 * with those days. Each ...Off method steps a Calendar forward one unit at a time, and a step that
 * lands on a non-working day or outside the window does not count. Every result then passes
 * through getLocateDateInOfficeHour, which moves a time at or beyond a window edge 30 minutes
 * inside it. The hour, minute and second methods read officeHour, which is set only when the
 * office-hour text splits into exactly two parts.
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

public class WorkingCalendarCounter {
	
	/**
	 * Holds day-of-week numbers in java.util.Calendar form, since isWorkDay compares them with
	 * DAY_OF_WEEK; listed days can override them.
	 */
	private HashSet<Integer> weekendSet = new HashSet<Integer>();
	/**
	 * Stays null unless the office-hour text splits on "-" into exactly two parts.
	 */
	private OfficeHour officeHour;
	/**
	 * Holds the days of every vacation in definition order; isWorkDay lets a later match override
	 * an earlier one.
	 */
	private ArrayList<MetaDay> dayList = new ArrayList<MetaDay>();	
	
	public WorkingCalendarCounter(MetaWorkingCalendar calendar){
		// An empty weekend string leaves the set empty; otherwise each comma-separated entry must
		// parse as an integer, e.g. "1,7" gives {1, 7}.
		if(!"".equals(calendar.getWeekend())){
			String[] weekend = calendar.getWeekend().split(",");
			for(int i = 0,len = weekend.length;i <len;i++){
				Integer w = Integer.parseInt(weekend[i]);
				this.weekendSet.add(w);
			}
		}
		// Expects "H:M-H:M", e.g. "8:30-17:30" gives start 8:30 and end 17:30.
		String[] hour = calendar.getOfficeHour().split("-");
		if(hour.length == 2){
			String[] start = hour[0].split(":");
			String[] end = hour[1].split(":");			
			this.officeHour = new OfficeHour();
			officeHour.startHour = Integer.parseInt(start[0]);
			officeHour.startMinute =Integer.parseInt(start[1]);
			officeHour.endHour = Integer.parseInt(end[0]);
			officeHour.endMinute = Integer.parseInt(end[1]);
		}
		// Flattening the vacations into one list lets isWorkDay scan a single sequence.
		Iterator<MetaVacation> vacationIterator = calendar.iterator();
		while(vacationIterator.hasNext()){
			MetaVacation vacation = vacationIterator.next();
			Iterator<MetaDay> dayIterator = vacation.iterator();
			while(dayIterator.hasNext()){
				MetaDay day = dayIterator.next();
				this.dayList.add(day);
			}
		}
		
	}
	
	/**
	 * 返回几天后的时间，若到了休息日则顺延至下一个工作日的上班时间
	 * @param day 天数
	 * @return 时间
	 */
	public Date dayOff(int day){
		Calendar calendar = Calendar.getInstance();
		// Each pass adds one calendar day, and a non-working day decrements i so it does not
		// count; e.g. day=1 on a Friday with weekend {1,7} passes Saturday and Sunday and lands on
		// Monday.
		for(int i = 0;i<day;i++){
			calendar.add(Calendar.DAY_OF_YEAR, 1);
			if(!this.isWorkDay(calendar)){
				i--;
			}
		}
		// The time of day is still the current one; only a time at or past a window edge is moved.
		return this.getLocateDateInOfficeHour(calendar);
	}
	
	
	/**
	 * 当前时间加上n个小时后，若到了下班时间或休息日，则顺延至下一个工作日的上班时间
	 * @param hour 小时数
	 * @return 日期
	 */
	public Date hourOff(int hour){
		Calendar calendar = Calendar.getInstance();
		int h = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		// At or after the start time, only a time strictly after the end moves to the next working
		// day's start; before the start, the clock moves to today's start.
		if(h>=this.officeHour.startHour && (h!=this.officeHour.startHour || minute>=officeHour.startMinute)){
			if(h>officeHour.endHour || (h == officeHour.endHour && minute > officeHour.endMinute)){
				boolean b = true;
				while(b){
					// Advances at least one day, then keeps going until isWorkDay accepts the
					// date.
					calendar.add(Calendar.DAY_OF_YEAR, 1);			
					b = !this.isWorkDay(calendar);
				}
				// Only hour and minute are set, so seconds and milliseconds keep their current
				// values.
				calendar.set(Calendar.HOUR_OF_DAY, officeHour.startHour);
				calendar.set(Calendar.MINUTE, officeHour.startMinute);
			}
		}else{
			calendar.set(Calendar.HOUR_OF_DAY, officeHour.startHour);
			calendar.set(Calendar.MINUTE, officeHour.startMinute);
		}
		// Each pass adds one hour and skips steps outside the window or on non-working days; e.g.
		// with an 8:30-17:30 window, 16:00 plus 2 hours counts 17:00, skips 18:00 through 8:00,
		// and ends at 9:00 on the next working day.
		for(int i = 0;i<hour;i++){
			calendar.add(Calendar.HOUR_OF_DAY, 1);
			boolean b = this.isWorkDay(calendar);
			int hours = calendar.get(Calendar.HOUR_OF_DAY);
			int minutes = calendar.get(Calendar.MINUTE);
			// The start minute and the end minute both count as inside the window.
			if(hours < officeHour.startHour || (hours == officeHour.startHour && minutes < officeHour.startMinute)) b = false;
			if(hours > officeHour.endHour || (hours == officeHour.endHour && minutes > officeHour.endMinute)) b = false;
			if(!b){
				i--;
			}
		}
		return this.getLocateDateInOfficeHour(calendar);
	}
	
	
	/**
	 * 出现下班时间、休息日、节假日重置到下一个工作日开始的时间
	 * @param minute 分钟数
	 * @return 时间
	 */
	public Date minuteOff(int minute){
		Calendar calendar = Calendar.getInstance();
		int h = calendar.get(Calendar.HOUR_OF_DAY);
		int m = calendar.get(Calendar.MINUTE);
		if(h < officeHour.startHour || (h == officeHour.startHour && m < officeHour.startMinute)){
			calendar.set(Calendar.HOUR_OF_DAY, officeHour.startHour);
			calendar.set(Calendar.MINUTE, officeHour.startMinute);
		}else{
			if(h > officeHour.endHour || (h == officeHour.endHour && m > officeHour.endMinute)){
				boolean b = true;
				while(b){
					calendar.add(Calendar.DAY_OF_YEAR, 1);			
					b = !this.isWorkDay(calendar);
				}
				calendar.set(Calendar.HOUR_OF_DAY, officeHour.startHour);
				calendar.set(Calendar.MINUTE, officeHour.startMinute);
			}
		}
		
		long begin = System.currentTimeMillis();
		// Each pass adds one minute under the same window and working-day test; e.g. with an
		// 8:30-17:30 window, 17:29 plus 2 counts 17:30 and then skips ahead to 8:31 on the next
		// working day. Each pass also scans dayList.
		for(int i= 0;i<minute;i++){
			calendar.add(Calendar.MINUTE, 1);
			boolean b = this.isWorkDay(calendar);
			int hours = calendar.get(Calendar.HOUR_OF_DAY);
			int minutes = calendar.get(Calendar.MINUTE);
			if(hours < officeHour.startHour || (hours == officeHour.startHour && minutes < officeHour.startMinute)) b = false;
			if(hours > officeHour.endHour || (hours == officeHour.endHour && minutes > officeHour.endMinute)) b = false;
			if(!b){
				i--;
			}
		}
		long end = System.currentTimeMillis();
		
		return this.getLocateDateInOfficeHour(calendar);
	}
	
	
	/**
	 * 出现下班时间、休息日、节假日重置到下一个工作日开始的时间
	 * @param second 秒数
	 * @return 时间
	 */
	public Date secondOff(int second){
		Calendar calendar = Calendar.getInstance();
		int h = calendar.get(Calendar.HOUR_OF_DAY);
		int m = calendar.get(Calendar.MINUTE);
		if(h < officeHour.startHour || (h == officeHour.startHour && m < officeHour.startMinute)){
			calendar.set(Calendar.HOUR_OF_DAY, officeHour.startHour);
			calendar.set(Calendar.MINUTE, officeHour.startMinute);
		}else{
			if(h > officeHour.endHour || (h == officeHour.endHour && m > officeHour.endMinute)){
				boolean b = true;
				while(b){
					calendar.add(Calendar.DAY_OF_YEAR, 1);			
					b = !this.isWorkDay(calendar);
				}
				calendar.set(Calendar.HOUR_OF_DAY, officeHour.startHour);
				calendar.set(Calendar.MINUTE, officeHour.startMinute);
			}
		}
		
		// The window test looks at hour and minute only, so every second of the end minute still
		// counts as inside.
		for(int i= 0;i<second;i++){
			calendar.add(Calendar.SECOND, 1);
			boolean b = this.isWorkDay(calendar);
			int hours = calendar.get(Calendar.HOUR_OF_DAY);
			int minutes = calendar.get(Calendar.MINUTE);
			if(hours < officeHour.startHour || (hours == officeHour.startHour && minutes < officeHour.startMinute)) b = false;
			if(hours > officeHour.endHour || (hours == officeHour.endHour && minutes > officeHour.endMinute)) b = false;
			if(!b){
				i--;
			}
		}
		return this.getLocateDateInOfficeHour(calendar);
	}
	
	/**
	 * 获得在上班时间的时间
	 * @param calendar  日历
	 * @return 时间
	 */
	private Date getLocateDateInOfficeHour(Calendar calendar){
		int h = calendar.get(Calendar.HOUR_OF_DAY);
		int m = calendar.get(Calendar.MINUTE);
		// Both edges are inclusive here; e.g. with 8:30-17:30, exactly 8:30 becomes 9:00 and 17:30
		// becomes 17:00, while seconds are kept.
		if(h < officeHour.startHour || (h == officeHour.startHour && m <= officeHour.startMinute)){
			calendar.set(Calendar.HOUR_OF_DAY, officeHour.startHour);
			calendar.set(Calendar.MINUTE, officeHour.startMinute);
			calendar.add(Calendar.MINUTE, 30);
		}else{
			if(h > officeHour.endHour || (h == officeHour.endHour && m >= officeHour.endMinute)){
				calendar.set(Calendar.HOUR_OF_DAY, officeHour.endHour);
				calendar.set(Calendar.MINUTE, officeHour.endMinute);
				calendar.add(Calendar.MINUTE, -30);
			}
		}
		return calendar.getTime();
	}
	
	/**
	 * A year or month of zero or less acts as a wildcard, so year 0, month 10, day 1 matches 1
	 * October of every year; the day of month must always match.
	 */
	public boolean equals(MetaDay metaDay,Calendar calendar){
		
		if(metaDay.getYear() > 0 ){
			if(metaDay.getYear() != calendar.get(Calendar.YEAR)){
				return false;
			}
		}
		
		if(metaDay.getMonth() > 0){
			// Calendar.MONTH is zero-based, so it is shifted by one to match the 1-based stored month.
			if(metaDay.getMonth() != calendar.get(Calendar.MONTH) + 1){
				return false;
			}
		}
		
		if(metaDay.getDay() != calendar.get(Calendar.DAY_OF_MONTH)){
			return false;	
		}
		return true;
	}
	
	/**
	 * Starts from the weekend rule and then applies each matching listed day; this runs on every
	 * step of the ...Off loops.
	 */
	private boolean isWorkDay(Calendar calendar){
		int d = calendar.get(Calendar.DAY_OF_WEEK);
		boolean b = !this.weekendSet.contains(d);
		// Later entries override earlier ones; a matching day's negated isOffDay value becomes the
		// result returned as the working-day flag.
		for(MetaDay metaDay:this.dayList){			
			if(this.equals(metaDay, calendar)){
				b = !metaDay.isOffDay();
			}
		}
		return b;
	}
	
	/**
	 * 上班时间段（开始时分、结束时分）
	 */
	private class OfficeHour {
		/**
		 * Because every test compares hour and minute within one day, a window whose end comes
		 * before its start leaves no time inside it.
		 */
		int startHour;
		int startMinute;
		int endHour;
		int endMinute;
	}

}
