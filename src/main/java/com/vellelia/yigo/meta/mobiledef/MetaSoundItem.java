/*
 * Holds one keyed sound definition: a key, a file path, left and right volume, a priority, a loop
 * value and a playback rate, each with a default set where it is declared. It reads no child
 * elements, so child creation returns null and the child walk adds nothing. needPreLoad returns
 * true. clone copies every field into a new instance, and since all of them are strings or
 * primitives the copy shares nothing that can change.
 */
package com.vellelia.yigo.meta.mobiledef;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * A sound the mobile client can play (element SoundItem).
 */
public class MetaSoundItem extends KeyPairMetaObject {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "SoundItem";

	private String key = "";
	private String path = "";
	/**
	 * Both volumes and the rate default to 1f; no setter checks the range, so any float given is
	 * stored as is.
	 */
	private float leftVolume = 1f;
	private float rightVolume = 1f;
	private int priority = 0;
	/**
	 * Loop defaults to -1 and priority to 0; this class only stores and copies these values and
	 * gives them no meaning of its own.
	 */
	private int loop = -1;
	private float rate = 1f;

	@Override
	public String getKey() {
		return this.key;
	}

	@Override
	public void setKey(String key) {
		this.key = key;
	}

	public String getPath() {
		return this.path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public float getLeftVolume() {
		return this.leftVolume;
	}

	public void setLeftVolume(float leftVolume) {
		this.leftVolume = leftVolume;
	}

	public float getRightVolume() {
		return this.rightVolume;
	}

	public void setRightVolume(float rightVolume) {
		this.rightVolume = rightVolume;
	}

	public int getPriority() {
		return this.priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public int getLoop() {
		return this.loop;
	}

	public void setLoop(int loop) {
		this.loop = loop;
	}

	public float getRate() {
		return this.rate;
	}

	public void setRate(float rate) {
		this.rate = rate;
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
	 * Fields are assigned directly rather than through the setters; a field added later must also
	 * be copied here, or the clone keeps that field's default.
	 */
	@Override
	public AbstractMetaObject clone() {
		MetaSoundItem newObject = new MetaSoundItem();
		newObject.key = this.key;
		newObject.path = this.path;
		newObject.leftVolume = this.leftVolume;
		newObject.rightVolume = this.rightVolume;
		newObject.priority = this.priority;
		newObject.loop = this.loop;
		newObject.rate = this.rate;
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaSoundItem();
	}
}
