/*
 * Holds one keyed vibration definition: a key, a milliseconds value, a pattern string, a repeat
 * value and a delay time. Like the sound item it reads no child elements, reports needPreLoad as
 * true and clones by copying its five fields into a new instance.
 */
package com.vellelia.yigo.meta.mobiledef;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * A vibration pattern of the mobile client (element VibratorItem).
 */
public class MetaVibratorItem extends KeyPairMetaObject {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "VibratorItem";

	private String key = "";
	private int milliseconds = 0;
	/**
	 * The pattern is kept as an unparsed string; nothing here checks it, so a malformed pattern
	 * only shows up in whatever code reads it.
	 */
	private String pattern = "";
	/**
	 * Repeat defaults to -1 and delay time to 0; the setters accept any int, including negative
	 * ones.
	 */
	private int repeat = -1;
	private int delayTime = 0;

	@Override
	public String getKey() {
		return this.key;
	}

	@Override
	public void setKey(String key) {
		this.key = key;
	}

	public int getMilliseconds() {
		return this.milliseconds;
	}

	public void setMilliseconds(int milliseconds) {
		this.milliseconds = milliseconds;
	}

	public String getPattern() {
		return this.pattern;
	}

	public void setPattern(String pattern) {
		this.pattern = pattern;
	}

	public int getRepeat() {
		return this.repeat;
	}

	public void setRepeat(int repeat) {
		this.repeat = repeat;
	}

	public int getDelayTime() {
		return this.delayTime;
	}

	public void setDelayTime(int delayTime) {
		this.delayTime = delayTime;
	}

	@Override
	public boolean needPreLoad() {
		return true;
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
		return null;
	}

	/**
	 * This is a field-by-field copy; a new field must be added here, or the clone silently keeps
	 * its default.
	 */
	@Override
	public AbstractMetaObject clone() {
		MetaVibratorItem newObject = new MetaVibratorItem();
		newObject.key = this.key;
		newObject.milliseconds = this.milliseconds;
		newObject.pattern = this.pattern;
		newObject.repeat = this.repeat;
		newObject.delayTime = this.delayTime;
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaVibratorItem();
	}
}
