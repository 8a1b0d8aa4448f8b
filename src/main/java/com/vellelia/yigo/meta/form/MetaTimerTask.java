/*
 * Extends a script with timer settings: repeat, delay, period, throwException and startOnload. The
 * constructor gives MetaBaseScript the tag name TimerTask, and the task has no child meta objects.
 * clone copies the timer fields onto the result of super.clone.
 */
package com.vellelia.yigo.meta.form;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.common.MetaBaseScript;

import java.util.LinkedList;

public class MetaTimerTask extends MetaBaseScript {
	public static final String TAG_NAME = "TimerTask";
	private Boolean repeat = false;
	private int delay = 0;
	private int period = 0;
	private boolean throwException = false;
	/**
	 * A Boolean that setStartOnload may set to null. startOnload() treats null as false, while
	 * getStartOnload returns the value unchanged.
	 */
	private Boolean startOnload = false;

	public MetaTimerTask() {
		super(TAG_NAME);
	}

	/**
	 * Returns the Boolean field as stored, so it is null after setRepeat(null), and unboxing it in
	 * a condition would then throw NullPointerException.
	 */
	public Boolean isRepeat() {
		return repeat;
	}

	public void setRepeat(Boolean repeat) {
		this.repeat = repeat;
	}

	public int getDelay() {
		return delay;
	}

	public void setDelay(int delay) {
		this.delay = delay;
	}

	public int getPeriod() {
		return period;
	}

	public void setPeriod(int period) {
		this.period = period;
	}

	public boolean isThrowException() {
		return throwException;
	}

	public void setThrowException(boolean throwException) {
		this.throwException = throwException;
	}

	/**
	 * Whether the task starts when the form is loaded.
	 */
	public boolean startOnload() {
		return Boolean.TRUE.equals(startOnload);
	}

	public Boolean getStartOnload() {
		return startOnload;
	}

	public void setStartOnload(Boolean startOnload) {
		this.startOnload = startOnload;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		// The cast needs super.clone to return a MetaTimerTask; the five timer settings are then
		// set on it.
		MetaTimerTask newObject = (MetaTimerTask) super.clone();
		newObject.setRepeat(repeat);
		newObject.setDelay(delay);
		newObject.setPeriod(period);
		newObject.setThrowException(throwException);
		newObject.setStartOnload(startOnload);
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaTimerTask();
	}
}
