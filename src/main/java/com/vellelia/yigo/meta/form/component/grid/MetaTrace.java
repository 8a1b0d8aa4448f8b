/*
 * Holds a Trace script element with a condition and a caption, both empty strings until set. It
 * accepts no child elements and reports none; cloning takes the script base's copy and then sets
 * the two strings on it.
 */
package com.vellelia.yigo.meta.form.component.grid;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.common.MetaBaseScript;

import java.util.LinkedList;

public class MetaTrace extends MetaBaseScript {
	public static final String TAG_NAME = "Trace";
	/**
	 * Empty by default rather than null, so getCondition returns a string even before anything is
	 * set.
	 */
	private String condition = "";
	private String caption = "";

	public MetaTrace() {
		super(TAG_NAME);
	}

	public String getCondition() {
		return condition;
	}

	public void setCondition(String condition) {
		this.condition = condition;
	}

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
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
		MetaTrace newObject = (MetaTrace) super.clone();
		newObject.setCondition(condition);
		newObject.setCaption(caption);
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaTrace();
	}
}
