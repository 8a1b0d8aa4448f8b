/*
 * Models an event handler script that adds an integer trigger and a merge flag to the base script.
 * It accepts no child tags, so createChildMetaObject gives null for every one.
 */
package com.vellelia.yigo.meta.form;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.common.MetaBaseScript;

import java.util.LinkedList;

public class MetaEventHandler extends MetaBaseScript {
	public static final String TAG_NAME = "EventHandler";
	private int trigger = 0;
	private boolean mergeEvent = false;

	public MetaEventHandler() {
		super(TAG_NAME);
	}

	public int getTrigger() {
		return trigger;
	}

	public void setTrigger(int trigger) {
		this.trigger = trigger;
	}

	public boolean isMergeEvent() {
		return mergeEvent;
	}

	public void setMergeEvent(boolean mergeEvent) {
		this.mergeEvent = mergeEvent;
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
		// The base class copies the script part, and the trigger and merge flag are then set on
		// that copy.
		MetaEventHandler newObject = (MetaEventHandler) super.clone();
		newObject.setTrigger(trigger);
		newObject.setMergeEvent(mergeEvent);
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaEventHandler();
	}
}
