/*
 * Holds one error message of a migration: a key and its description, read from an ErrorInfo
 * element. It has no child elements, and needPreLoad returns true. clone copies both strings into
 * a fresh instance.
 */
package com.vellelia.yigo.meta.datamigration.error;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * A message a migration check can report (element ErrorInfo), keyed by key.
 */
public class MetaDataMigrationErrorInfo extends KeyPairMetaObject {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "ErrorInfo";

	/**
	 * Both strings start empty rather than null.
	 */
	private String key = "";
	private String description = "";

	@Override
	public String getKey() {
		return this.key;
	}

	@Override
	public void setKey(String key) {
		this.key = key;
	}

	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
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

	/**
	 * No child tag is recognised, so every child returns null.
	 */
	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag,
			int runType) throws MetaException {
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		// A new instance is built rather than calling super.clone, so only key and description
		// carry over.
		MetaDataMigrationErrorInfo newObject = new MetaDataMigrationErrorInfo();
		newObject.key = this.key;
		newObject.description = this.description;
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaDataMigrationErrorInfo();
	}
}
