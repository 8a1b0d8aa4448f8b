/*
 * Models one scheduled job: a key, a caption, the implementation named by impl, and at most one
 * trigger. The trigger is the only child. It is created when a Trigger tag is read, listed by
 * getChildMetaObjects and deep-copied by clone. The job answers true to needPreLoad.
 */
package com.vellelia.yigo.meta.solution;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * A job the server runs on a schedule (element ScheduleJob): the class that does the work and
 * the trigger that says when.
 */
public class MetaScheduleJob extends KeyPairMetaObject {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "ScheduleJob";

	private String key = "";
	private String caption = "";
	/**
	 * Kept as text and empty by default.
	 */
	private String impl = "";
	/**
	 * Stays null until a Trigger tag is read.
	 */
	private MetaTrigger trigger = null;

	@Override
	public String getKey() {
		return this.key;
	}

	@Override
	public void setKey(String key) {
		this.key = key;
	}

	public String getCaption() {
		return this.caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public String getImpl() {
		return this.impl;
	}

	public void setImpl(String impl) {
		this.impl = impl;
	}

	public MetaTrigger getTrigger() {
		return this.trigger;
	}

	public void setTrigger(MetaTrigger trigger) {
		this.trigger = trigger;
	}

	@Override
	public boolean needPreLoad() {
		return true;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		// The trigger is the only child reported.
		addAll(list, new Object[] { this.trigger });
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag,
			int runType) throws MetaException {
		// Only the Trigger tag is recognised. A second one replaces the first, and the new trigger
		// is returned unfilled for the reader to fill.
		if (MetaTrigger.TAG_NAME.equals(tagName)) {
			this.trigger = new MetaTrigger();
			return this.trigger;
		}
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaScheduleJob newObject = new MetaScheduleJob();
		newObject.key = this.key;
		newObject.caption = this.caption;
		newObject.impl = this.impl;
		// The trigger is cloned rather than shared, so changing the copy's schedule leaves this
		// job's schedule unchanged. A null trigger stays null.
		newObject.trigger = this.trigger == null ? null : (MetaTrigger) this.trigger.clone();
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaScheduleJob();
	}
}
