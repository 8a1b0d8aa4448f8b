/*
 * Keeps, under a key, a comma-separated list of group field names. isGroupField splits that list
 * on every call and compares each trimmed name with the given key exactly, case included. There
 * are no child elements, and clone copies key and groupFields into a new instance.
 */
package com.vellelia.yigo.meta.common;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * Which fields of a migration keep their grouping (element MigrationExtension): GroupFields, comma separated.
 */
public class MetaMigrationExtension extends KeyPairMetaObject {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "MigrationExtension";

	private String key = "";
	private String groupFields = "";

	@Override
	public String getKey() {
		return this.key;
	}

	@Override
	public void setKey(String key) {
		this.key = key;
	}

	public String getGroupFields() {
		return this.groupFields;
	}

	public void setGroupFields(String groupFields) {
		this.groupFields = groupFields;
	}

	/** True when the column key is one of the GroupFields. */
	public boolean isGroupField(String key) {
		// With groupFields "A, B" and key "B", the parts "A" and " B" are trimmed, the second
		// matches, and the result is true. The key itself is not trimmed, so " B" would not match.
		// An empty groupFields splits into one empty string, so only an empty key matches.
		for (String field : this.groupFields.split(",")) {
			if (field.trim().equals(key)) {
				return true;
			}
		}
		return false;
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

	@Override
	public AbstractMetaObject clone() {
		MetaMigrationExtension newObject = new MetaMigrationExtension();
		newObject.key = this.key;
		newObject.groupFields = this.groupFields;
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaMigrationExtension();
	}
}
