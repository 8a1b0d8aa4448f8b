package com.vellelia.yigo.meta.timer.period;

import com.vellelia.yigo.meta.base.AbstractMetaObject;

/**
 * A span of hours, minutes and seconds added to the creation time.
 */
public class Moment extends Period {
	public static final String TAG_NAME = "Moment";

	/**
	 * The values are not range-checked: minute 90 is stored as is, not carried into hours.
	 */
	private int hour = 0;
	private int minute = 0;
	private int second = 0;

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	public int getHour() {
		return hour;
	}

	public void setHour(int hour) {
		this.hour = hour;
	}

	public int getMinute() {
		return minute;
	}

	public void setMinute(int minute) {
		this.minute = minute;
	}

	public int getSecond() {
		return second;
	}

	public void setSecond(int second) {
		this.second = second;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new Moment();
	}

	@Override
	public AbstractMetaObject clone() {
		// The three ints are copied, so the copy is complete.
		Moment newObject = new Moment();
		newObject.setHour(hour);
		newObject.setMinute(minute);
		newObject.setSecond(second);
		return newObject;
	}
}
