/*
 * Turns tag names met inside a timer collection into new timer objects of the matching kind,
 * covering five tag names and five timer classes.
 */
package com.vellelia.yigo.meta.bpm.process.attribute.timer;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.bpm.AbstractBPMCollection;

public class MetaTimerItemCollection extends AbstractBPMCollection<AbstractTimer> {

	public static final String TAG_NAME = "TimerItemCollection";

	@Override
	protected AbstractTimer createChildMetaElement(String tagName) {
		// Tags are compared ignoring case, so "timeritem" and "TimerItem" both yield a
		// MetaTimerItem. A tag that matches none of the five checks leaves child null, and null is
		// returned.
		AbstractTimer child = null;
		if (tagName.equalsIgnoreCase("TimerItem")) {
			child = new MetaTimerItem();
		}
		if (tagName.equalsIgnoreCase(MetaTimerAutoAbstain.TAG_NAME)) {
			child = new MetaTimerAutoAbstain();
		}
		if (tagName.equalsIgnoreCase(MetaTimerAutoDeny.TAG_NAME)) {
			child = new MetaTimerAutoDeny();
		}
		if (tagName.equalsIgnoreCase(MetaTimerAutoPass.TAG_NAME)) {
			child = new MetaTimerAutoPass();
		}
		if (tagName.equalsIgnoreCase("TimerExternalLink")) {
			child = new MetaTimerExternalLink();
		}
		return child;
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaTimerItemCollection();
	}
}
