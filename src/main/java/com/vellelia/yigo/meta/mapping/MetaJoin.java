/*
 * A "Join" mapping node that adds one integer join type to MetaNode, which stays -1 until set.
 */
package com.vellelia.yigo.meta.mapping;

import com.vellelia.yigo.meta.base.AbstractMetaObject;

public class MetaJoin extends MetaNode {
	public static final String TAG_NAME = "Join";
	private int type;

	public MetaJoin() {
		this.type = -1;
	}

	public int getType() {
		return this.type;
	}

	public void setType(int tt) {
		this.type = tt;
	}

	public String getTagName() {
		return "Join";
	}

	public AbstractMetaObject newInstance() {
		return new MetaJoin();
	}

	/**
	 * type is set explicitly on the copy that super.clone returns, so the clone carries this
	 * node's join type.
	 */
	public AbstractMetaObject clone() {
		MetaJoin newObj = (MetaJoin) super.clone();
		newObj.type = this.type;
		return newObj;
	}
}
