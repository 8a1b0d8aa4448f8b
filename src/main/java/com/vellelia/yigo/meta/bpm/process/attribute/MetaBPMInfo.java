/*
 * A key and caption pair with no children, read as one entry of a MetaBPMInfoCollection. clone
 * copies both strings.
 */
package com.vellelia.yigo.meta.bpm.process.attribute;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * One named entry of the BPM information of a process.
 */
public class MetaBPMInfo extends KeyPairMetaObject {

	public static final String TAG_NAME = "BPMInfo";

	/**
	 * Identity of the entry within its owning collection; empty until set.
	 */
	private String key = "";

	private String caption = "";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaBPMInfo();
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	/**
	 * Read before it is stored, so that its keyed collection finds its key.
	 */
	@Override
	public boolean needPreLoad() {
		return true;
	}

	/**
	 * No children, so nothing is added.
	 */
	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName,
			Object flag, int runType) throws MetaException {
		// Any child tag is ignored by returning null.
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		// newInstance gives a fresh MetaBPMInfo, so the cast holds; the strings can be shared
		// because they are immutable.
		MetaBPMInfo newObject = (MetaBPMInfo) newInstance();
		newObject.key = key;
		newObject.caption = caption;
		return newObject;
	}
}
