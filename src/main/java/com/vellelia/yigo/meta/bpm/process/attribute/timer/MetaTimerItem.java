/*
 * Holds a timer that runs trigger when it fires and, with repeat set, again every cycleInterval;
 * key and peroid come from AbstractTimer. It has no children. clone adds the three fields of this
 * class to the copy that AbstractTimer.clone builds.
 */
package com.vellelia.yigo.meta.bpm.process.attribute.timer;

import com.vellelia.yigo.meta.base.AbstractMetaObject;

/**
 * Timer that runs its trigger when it fires, again every cycleInterval when repeat is set.
 */
public class MetaTimerItem extends AbstractTimer {

	public static final String TAG_NAME = "TimerItem";

	private boolean repeat = false;

	/**
	 * Kept as text like peroid, and empty unless set.
	 */
	private String cycleInterval = "";

	private String trigger = "";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaTimerItem();
	}

	public boolean isRepeat() {
		return repeat;
	}

	public void setRepeat(boolean repeat) {
		this.repeat = repeat;
	}

	public String getCycleInterval() {
		return cycleInterval;
	}

	public void setCycleInterval(String cycleInterval) {
		this.cycleInterval = cycleInterval;
	}

	public String getTrigger() {
		return trigger;
	}

	public void setTrigger(String trigger) {
		this.trigger = trigger;
	}

	@Override
	public AbstractMetaObject clone() {
		// The cast holds because AbstractTimer.clone builds its copy with newInstance, which
		// returns a MetaTimerItem here.
		MetaTimerItem newObject = (MetaTimerItem) super.clone();
		newObject.repeat = repeat;
		newObject.cycleInterval = cycleInterval;
		newObject.trigger = trigger;
		return newObject;
	}
}
