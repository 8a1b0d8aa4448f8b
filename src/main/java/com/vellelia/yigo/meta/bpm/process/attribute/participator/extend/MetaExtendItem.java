/*
 * Holds one extension as three strings, its key, a class path and a description, with no child
 * objects. clone copies the strings onto a fresh instance, and needPreLoad answers true for every
 * item.
 */
package com.vellelia.yigo.meta.bpm.process.attribute.participator.extend;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * An extension (key) of the solution: the class path that works it out and what it is for.
 */
public class MetaExtendItem extends KeyPairMetaObject {

	public static final String TAG_NAME = "ExtendItem";

	private String key = "";

	private String path = "";

	private String description = "";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaExtendItem();
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName,
			Object flag, int runType) throws MetaException {
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		// The copy is built from newInstance rather than from a superclass copy, so only the three
		// fields copied here reach the clone.
		MetaExtendItem newObject = (MetaExtendItem) newInstance();
		newObject.key = key;
		newObject.path = path;
		newObject.description = description;
		return newObject;
	}

	@Override
	public boolean needPreLoad() {
		// Constant true: every extension item reports that it needs preloading, whatever its
		// fields hold.
		return true;
	}
}
