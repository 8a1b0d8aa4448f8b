/*
 * Plain holder for one resolver's settings: a key, an implementation name, primary and diff flags,
 * and a map of named parameters. WrapMetaResolverFactory reads the key and both flags from it.
 */
package com.vellelia.yes.tools.env;

import java.util.HashMap;
import java.util.Map;

public class ResolverProfile {

	private String key = null;

	private String impl = null;

	private boolean primary = false;
	private boolean diff = false;
	/**
	 * getParas returns this live map, so changes made through it show up in getPara; putPara
	 * replaces any value already stored under the same key.
	 */
	private Map<String, Object> paras = new HashMap<String, Object>();

	/**
	 * The profile's key, e.g. the solution name its properties file is named after.
	 */
	public String getKey() {
		return this.key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getImpl() {
		return this.impl;
	}

	public void setImpl(String impl) {
		this.impl = impl;
	}

	public boolean isPrimary() {
		return primary;
	}

	public void setPrimary(boolean primary) {
		this.primary = primary;
	}

	public boolean isDiff() {
		return diff;
	}

	public void setDiff(boolean diff) {
		this.diff = diff;
	}

	public Map<String, Object> getParas() {
		return paras;
	}

	public void putPara(String key, Object para) {
		this.paras.put(key, para);
	}

	public Object getPara(String key) {
		return this.paras.get(key);
	}

	public void clearParas() {
		this.paras.clear();
	}
}
