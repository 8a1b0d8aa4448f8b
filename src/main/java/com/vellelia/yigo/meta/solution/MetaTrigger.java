/*
 * Holds the timing of one scheduled job: name, group, start delay, repeat count and repeat
 * interval. It is a leaf meta object that creates and lists no children. clone copies all five
 * values into a new trigger.
 */
package com.vellelia.yigo.meta.solution;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * When a scheduled job runs (element Trigger): delay, repeat count and interval.
 */
public class MetaTrigger extends AbstractMetaObject {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "Trigger";

	private String name = "";
	private String group = "";
	/**
	 * Starts at 0.
	 */
	private int delay = 0;
	/**
	 * Starts at -1, so a trigger that sets no count repeats for ever.
	 */
	private int repeatCount = -1;
	/**
	 * Kept as text, empty by default.
	 */
	private String repeatInterval = "";

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getGroup() {
		return this.group;
	}

	public void setGroup(String group) {
		this.group = group;
	}

	public int getDelay() {
		return this.delay;
	}

	public void setDelay(int delay) {
		this.delay = delay;
	}

	/** -1 repeats for ever. */
	public int getRepeatCount() {
		return this.repeatCount;
	}

	public void setRepeatCount(int repeatCount) {
		this.repeatCount = repeatCount;
	}

	public String getRepeatInterval() {
		return this.repeatInterval;
	}

	public void setRepeatInterval(String repeatInterval) {
		this.repeatInterval = repeatInterval;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag,
			int runType) throws MetaException {
		// Trigger has no child elements, so every tag gives null.
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		// The fields are strings and ints, so the copy is fully separate from this trigger.
		MetaTrigger newObject = new MetaTrigger();
		newObject.name = this.name;
		newObject.group = this.group;
		newObject.delay = this.delay;
		newObject.repeatCount = this.repeatCount;
		newObject.repeatInterval = this.repeatInterval;
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaTrigger();
	}
}
