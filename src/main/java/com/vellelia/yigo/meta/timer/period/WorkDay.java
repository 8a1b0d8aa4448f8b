package com.vellelia.yigo.meta.timer.period;

import com.vellelia.yigo.meta.base.AbstractMetaObject;

/**
 * A number of working days (by the working calendar) after the creation time.
 */
public class WorkDay extends Period {
	public static final String TAG_NAME = "WorkDay";

	private int dayCount = 0;

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	public int getDayCount() {
		return dayCount;
	}

	public void setDayCount(int dayCount) {
		this.dayCount = dayCount;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new WorkDay();
	}

	@Override
	public AbstractMetaObject clone() {
		WorkDay newObject = new WorkDay();
		newObject.setDayCount(dayCount);
		return newObject;
	}
}
