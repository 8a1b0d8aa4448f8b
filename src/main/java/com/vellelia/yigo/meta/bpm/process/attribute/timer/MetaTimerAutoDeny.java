/*
 * Marks a workitem timer under the TimerAutoDeny tag; everything besides the tag name and the
 * factory is inherited.
 */
package com.vellelia.yigo.meta.bpm.process.attribute.timer;

import com.vellelia.yigo.meta.base.AbstractMetaObject;

public class MetaTimerAutoDeny extends AbstractWorkitemTimer {
	public static final String TAG_NAME = "TimerAutoDeny";
	
	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaTimerAutoDeny();
	}

}
