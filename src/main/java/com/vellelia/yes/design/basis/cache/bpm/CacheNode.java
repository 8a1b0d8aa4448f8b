package com.vellelia.yes.design.basis.cache.bpm;

import com.vellelia.yes.design.basis.cache.opt.CacheOperatorList;

/**
 * A node of a process in the design-time cache, with the operators it offers.
 */
public class CacheNode {

	/**
	 * All fields start null, and the setters store whatever they get.
	 */
	private String key = null;

	private String caption = null;

	/**
	 * This is null until setOperatorList is called, so check it before reading operators.
	 */
	private CacheOperatorList operatorList = null;

	public void setKey(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public String getCaption() {
		return caption;
	}

	public void setOperatorList(CacheOperatorList operatorList) {
		this.operatorList = operatorList;
	}

	public CacheOperatorList getOperatorList() {
		return operatorList;
	}
}
