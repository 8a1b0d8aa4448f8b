/*
 * Metadata action carrying a class path string; it reports tag name and type code 2, and clone
 * builds a copy through newInstance.
 */
package com.vellelia.yigo.meta.timer.action;

import com.vellelia.yigo.meta.base.AbstractMetaObject;

public class TimerSeDevClass extends MetaAbstractAction{
	public static final String TAG_NAME = "TimerSeDevClass";
	private String classPath;
	
	@Override
	public int getType() {
		// Code 2 tells this action apart from the formula action, which returns 1.
		return 2;
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}
	@Override
	public AbstractMetaObject newInstance() {
		return new TimerSeDevClass();
	}

	public String getClassPath() {
		return classPath;
	}

	public void setClassPath(String classPath) {
		this.classPath = classPath;
	}
	
	@Override
	public AbstractMetaObject clone() {
		// The copy comes from newInstance, and only classPath is set on it.
		TimerSeDevClass newTimerSeDevClass = (TimerSeDevClass) this.newInstance();
		newTimerSeDevClass.setClassPath(this.classPath);
		return newTimerSeDevClass;

	}

}
