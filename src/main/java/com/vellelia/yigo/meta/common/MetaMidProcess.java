package com.vellelia.yigo.meta.common;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * One step of a server process flow (element MidProcess): the class (Impl) run at the given time of
 * the service (Time, e.g. before or after it).
 */
public class MetaMidProcess extends AbstractMetaObject {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "MidProcess";

	/**
	 * Time and Impl are kept as given; no check is made here that either names a known value.
	 */
	private String time = "";
	private String impl = "";

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getImpl() {
		return impl;
	}

	public void setImpl(String impl) {
		this.impl = impl;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	/**
	 * A step takes no child elements; nested tags give null.
	 */
	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag,
			int runType) throws MetaException {
		return null;
	}

	/**
	 * Copies time and impl; being strings, they leave the copy independent of this step.
	 */
	@Override
	public AbstractMetaObject clone() {
		MetaMidProcess newObject = new MetaMidProcess();
		newObject.time = time;
		newObject.impl = impl;
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaMidProcess();
	}
}
