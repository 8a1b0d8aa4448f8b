/*
 * A document status with a key, a caption, an integer value and a standalone flag, read from a
 * Status element. It has no children, and clone copies each field into a new instance.
 */
package com.vellelia.yigo.meta.commondef;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * A document status (element Status): key, caption and the number stored in the Status column.
 */
public class MetaStatus extends KeyPairMetaObject {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "Status";

	private String key = "";
	private String caption = "";
	/**
	 * The value defaults to -1 when none is set. MetaStatusCollection.getKeyByIntValue compares
	 * against it, so looking up -1 returns the first status left without a value.
	 */
	private int value = -1;
	/**
	 * Defaults to false unless the definition sets it.
	 */
	private boolean standalone = false;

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

	public int getValue() {
		return this.value;
	}

	public void setValue(int value) {
		this.value = value;
	}

	public boolean isStandalone() {
		return this.standalone;
	}

	public void setStandalone(boolean standalone) {
		this.standalone = standalone;
	}

	@Override
	public boolean needPreLoad() {
		// Returning true marks statuses for preloading.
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
		// A Status element has no children, so null is returned for every tag.
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		// All four fields are copied; a new field needs a line here too.
		MetaStatus newObject = new MetaStatus();
		newObject.key = this.key;
		newObject.caption = this.caption;
		newObject.value = this.value;
		newObject.standalone = this.standalone;
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaStatus();
	}
}
