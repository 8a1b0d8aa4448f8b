package com.vellelia.yes.mid.timer;

import com.vellelia.yigo.meta.calendar.MetaDay;
import com.vellelia.yigo.meta.calendar.MetaVacation;
import com.vellelia.yigo.meta.calendar.MetaWorkingCalendar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;

/**
 * Counts forward from now over working days and office hours built from a MetaWorkingCalendar.
 */
public class WorkingCalendarCounter {

	/**
	 * Holds Calendar.DAY_OF_WEEK numbers parsed from the comma-separated weekend setting.
	 */
	private HashSet words = new HashSet();
    
	private OfficeHour officeHour = null;
	
	private ArrayList<MetaDay> vList = new ArrayList<MetaDay>();
	
	/**
	 * 办公时间的起止时刻
	 */
	private class OfficeHour {
		int startHour;
		int startMinute;
		int endHour;
		int endMinute;
	}

	public WorkingCalendarCounter(MetaWorkingCalendar workingCalendar){
		
		
		if(!"".equals(workingCalendar.getWeekend())){
			String[] weekends = workingCalendar.getWeekend().split(",");
	        for(String w:weekends){
	        	Integer iWeek = Integer.parseInt(w);
	        	words.add(iWeek);
	        }
	        
		}
        // Office hours are expected as "HH:mm-HH:mm". Any other shape leaves officeHour null, and
        // the hour, minute and second methods then throw on their first access.
        String[] _officeHour = workingCalendar.getOfficeHour().split("-");
        if(_officeHour.length == 2){
        	String[] _start = _officeHour[0].split(":");
        	String[] _end = _officeHour[1].split(":");
        	officeHour = new OfficeHour();
        	officeHour.startHour = Integer.parseInt(_start[0]);
        	officeHour.startMinute = Integer.parseInt(_start[1]);
        	officeHour.endHour = Integer.parseInt(_end[0]);
        	officeHour.endMinute = Integer.parseInt(_end[1]);
        }
        java.util.Iterator _itor = workingCalendar.iterator();
        while(_itor.hasNext()){
        	MetaVacation _vacation = (MetaVacation)_itor.next();
        	java.util.Iterator _itor2 = _vacation.iterator();
        	while(_itor2.hasNext()){
        		MetaDay _day = (MetaDay)_itor2.next();
        		vList.add(_day);
        	}
        }
	}
	
	/**
	 * Adds one calendar day per working day, so non-working days do not count; e.g. days=1 on a
	 * Friday with a Saturday and Sunday weekend lands on Monday. The time of day is kept from now
	 * and then moved into office hours.
	 */
	public Date dayOff(int days){
		java.util.Calendar c = java.util.Calendar.getInstance();
		for(int i = 0; i < days; i++){
			c.add(java.util.Calendar.DATE, 1);
			if(!this.isWorkDay(c)){
				i--;
			}
		}
		return this.getLocateDateInOfficeHour(c);
	}
		
	/**
	 * Before the loop, a start before opening is moved to opening time, and a start after closing
	 * is moved to the next working day's opening. Each hour step that lands outside a working day
	 * or office hours is not counted.
	 */
	public Date hourOff(int hours){		
		java.util.Calendar c = java.util.Calendar.getInstance();
		int hour = c.get(java.util.Calendar.HOUR_OF_DAY);
		int minute = c.get(java.util.Calendar.MINUTE);
		
		if(hour < this.officeHour.startHour || (hour == this.officeHour.startHour && minute < this.officeHour.startMinute)){
			c.set(java.util.Calendar.HOUR_OF_DAY, this.officeHour.startHour);
			c.set(java.util.Calendar.MINUTE, this.officeHour.startMinute);
		}
		else if(hour > this.officeHour.endHour  || (hour == this.officeHour.endHour && minute > this.officeHour.endMinute)){
			boolean flag = true;
			while(flag){
				c.add(c.DATE,1);
				flag = !this.isWorkDay(c);
			}
			c.set(java.util.Calendar.HOUR_OF_DAY, this.officeHour.startHour);
			c.set(java.util.Calendar.MINUTE, this.officeHour.startMinute);
		}
		
		for(int h = 0 ; h < hours ; h++){
			c.add(java.util.Calendar.HOUR_OF_DAY, 1);
			boolean isWork = this.isWorkDay(c);
			
					
			int h1 = c.get(java.util.Calendar.HOUR_OF_DAY);
			int m1 = c.get(java.util.Calendar.MINUTE);
			
			
			if(h1 < this.officeHour.startHour || (h1 == this.officeHour.startHour && m1 < this.officeHour.startMinute))isWork = false;
			if(h1 > this.officeHour.endHour || (h1 == this.officeHour.endHour && m1 > this.officeHour.endMinute))isWork = false;
			
			if(!isWork){
				h--;
			}
		}
		return this.getLocateDateInOfficeHour(c);
	}
	
	/**
	 * Same stepping as hourOff, one minute per step.
	 */
	public Date minuteOff(int minutes){
		java.util.Calendar c = java.util.Calendar.getInstance();
		
		int hour = c.get(java.util.Calendar.HOUR_OF_DAY);
		int minute = c.get(java.util.Calendar.MINUTE);
	
		
		if(hour < this.officeHour.startHour || (hour == this.officeHour.startHour && minute < this.officeHour.startMinute)){
			c.set(java.util.Calendar.HOUR_OF_DAY, this.officeHour.startHour);
			c.set(java.util.Calendar.MINUTE, this.officeHour.startMinute);
		}
		else if(hour > this.officeHour.endHour || (hour == this.officeHour.endHour && minute > this.officeHour.endMinute)){			
			boolean flag = true;
			while(flag){
				c.add(c.DATE,1);
				flag = !this.isWorkDay(c);
			}
			c.set(java.util.Calendar.HOUR_OF_DAY, this.officeHour.startHour);
			c.set(java.util.Calendar.MINUTE, this.officeHour.startMinute);
		}
		
		long time = System.currentTimeMillis();
		for(int h = 0 ; h < minutes ; h++){
			c.add(java.util.Calendar.MINUTE, 1);
			boolean isWork = this.isWorkDay(c);
			
					
			int h1 = c.get(java.util.Calendar.HOUR_OF_DAY);
			int m1 = c.get(java.util.Calendar.MINUTE);
			
			
			if(h1 < this.officeHour.startHour || (h1 == this.officeHour.startHour && m1 < this.officeHour.startMinute))isWork = false;
			if(h1 > this.officeHour.endHour || (h1 == this.officeHour.endHour && m1 > this.officeHour.endMinute))isWork = false;
			
			if(!isWork){
				h--;
			}
		}
		time = System.currentTimeMillis() - time;
		return this.getLocateDateInOfficeHour(c);
	}
	
	/**
	 * Same stepping as hourOff, one second per step. Office hours are compared by hour and minute
	 * only.
	 */
	public Date secondOff(int seconds){
		java.util.Calendar c = java.util.Calendar.getInstance();
		
		int hour = c.get(java.util.Calendar.HOUR_OF_DAY);
		int minute = c.get(java.util.Calendar.MINUTE);
	
		
		if(hour < this.officeHour.startHour || (hour == this.officeHour.startHour && minute < this.officeHour.startMinute)){
			c.set(java.util.Calendar.HOUR_OF_DAY, this.officeHour.startHour);
			c.set(java.util.Calendar.MINUTE, this.officeHour.startMinute);
		}
		else if(hour > this.officeHour.endHour || (hour == this.officeHour.endHour && minute > this.officeHour.endMinute)){			
			boolean flag = true;
			while(flag){
				c.add(c.DATE,1);
				flag = !this.isWorkDay(c);
			}
			c.set(java.util.Calendar.HOUR_OF_DAY, this.officeHour.startHour);
			c.set(java.util.Calendar.MINUTE, this.officeHour.startMinute);
		}
		
		for(int h = 0 ; h < seconds ; h++){
			c.add(java.util.Calendar.SECOND, 1);
			boolean isWork = this.isWorkDay(c);
			
					
			int h1 = c.get(java.util.Calendar.HOUR_OF_DAY);
			int m1 = c.get(java.util.Calendar.MINUTE);
			
			
			if(h1 < this.officeHour.startHour || (h1 == this.officeHour.startHour && m1 < this.officeHour.startMinute))isWork = false;
			if(h1 > this.officeHour.endHour || (h1 == this.officeHour.endHour && m1 > this.officeHour.endMinute))isWork = false;
			
			if(!isWork){
				h--;
			}
		}
		return this.getLocateDateInOfficeHour(c);
	}

	/**
	 * A result at or before opening is set 30 minutes after opening, and one at or after closing
	 * is set 30 minutes before closing. For example, with 09:00-18:00, 08:10 becomes 09:30 and
	 * 18:00 becomes 17:30.
	 */
	private Date getLocateDateInOfficeHour(java.util.Calendar c){
		int hour = c.get(java.util.Calendar.HOUR_OF_DAY);
		int minute = c.get(java.util.Calendar.MINUTE);
		if(hour < this.officeHour.startHour || (hour == this.officeHour.startHour && minute <= this.officeHour.startMinute)){
			c.set(java.util.Calendar.HOUR_OF_DAY, this.officeHour.startHour);
			c.set(java.util.Calendar.MINUTE, this.officeHour.startMinute);
			c.add(java.util.Calendar.MINUTE, +30);			
		}
		else if(hour > this.officeHour.endHour || (hour == this.officeHour.endHour && minute >= this.officeHour.endMinute)){			
			c.set(java.util.Calendar.HOUR_OF_DAY, this.officeHour.endHour);
			c.set(java.util.Calendar.MINUTE, this.officeHour.endMinute);
			c.add(java.util.Calendar.MINUTE, -30);
		}
		return c.getTime();
	}
	
	/**
	 * A year or month of 0 or less acts as a wildcard, and the day of the month must always match.
	 * The month is compared with Calendar.MONTH, which is zero-based.
	 */
	public boolean equals(MetaDay day, Calendar c){
		
		if(day.getYear() > 0  && day.getYear() != c.get(c.YEAR)){
			return false;
		}
		if(day.getMonth() > 0 && day.getMonth() != c.get(c.MONTH)){
			return false;
		}
		if(day.getDay() != c.get(c.DAY_OF_MONTH))return false;
		return true;
	}
	
	/**
	 * 检查某天是否是工作日
	 * @param c
	 */
	private boolean isWorkDay(java.util.Calendar c){
		// Weekend days start as non-working. A matching vacation day then overrides this with its
		// isOffDay value, and the last match in vList wins.
		int weekDay = c.get(java.util.Calendar.DAY_OF_WEEK);		
		boolean isWork = !words.contains(weekDay);
		
		java.util.Iterator _itor = vList.iterator();
		while(_itor.hasNext()){
			MetaDay d = (MetaDay)_itor.next();
			if(this.equals(d, c)){
				isWork = d.isOffDay();
			}
		}
		
		return isWork;
	}

}
