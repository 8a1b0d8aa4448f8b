package com.vellelia.yigo.meta.bpm.process.attribute;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Table (key) whose listed columns are watched for a direct audit.
 */
public class MetaTableTrigger extends KeyPairMetaObject {

	public static final String TAG_NAME = "TableTrigger";

	private String key = "";

	/**
	 * This holds the comma separated column keys, which are read back through getColumnKeyList.
	 */
	private String columnListStr = "";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaTableTrigger();
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getColumnListStr() {
		return columnListStr;
	}

	public void setColumnListStr(String columnListStr) {
		this.columnListStr = columnListStr;
	}

	/**
	 * Read before it is stored, so that its keyed collection finds its key.
	 */
	@Override
	public boolean needPreLoad() {
		return true;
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
		// Both fields are immutable strings, so the copy shares nothing that can change.
		MetaTableTrigger newObject = (MetaTableTrigger) newInstance();
		newObject.key = key;
		newObject.columnListStr = columnListStr;
		return newObject;
	}

	/**
	 * The columns of columnListStr (separated by commas), trimmed and without empty entries.
	 */
	public List<String> getColumnKeyList() {
		List<String> list = new ArrayList<String>();
		// The string is split on commas, trimmed, and blank entries are dropped. For example, " a,
		// ,b," gives [a, b], and an empty string gives an empty list. A null string throws
		// NullPointerException here.
		for (String s : columnListStr.split(",")) {
			if (!s.trim().isEmpty()) {
				list.add(s.trim());
			}
		}
		return list;
	}
}
