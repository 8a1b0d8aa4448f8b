/*
 * Describes one search box provider: its key and caption, a numeric type, and the settings for
 * each kind of source, namely a data object, table and column, an SQL text, or an implementing
 * class, plus a pop config key. Only plain fields are stored; nothing here checks which of them
 * the type needs. It has no child elements, and clone copies every field by hand.
 */
package com.vellelia.yigo.meta.commondef;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * Where a search box finds its items (element SearchBoxProvider): a data object column, an SQL text or an implementing class, by Type (SearchBoxProviderType).
 */
public class MetaSearchBoxProvider extends KeyPairMetaObject {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "SearchBoxProvider";

	private String key = "";
	private String caption = "";
	/**
	 * Type code read from the definition; it defaults to 0, and which of the source fields below
	 * are used depends on it.
	 */
	private int type = 0;
	/**
	 * These three keys together name the column that items come from when the provider reads a
	 * data object.
	 */
	private String dataObjectKey = "";
	private String tableKey = "";
	private String columnKey = "";
	/**
	 * SQL text used as the source, kept as read.
	 */
	private String SQL = "";
	/**
	 * Name of the implementing class, used as a string only and not loaded here.
	 */
	private String impl = "";
	private String popConfigKey = "";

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

	public int getType() {
		return this.type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getDataObjectKey() {
		return this.dataObjectKey;
	}

	public void setDataObjectKey(String dataObjectKey) {
		this.dataObjectKey = dataObjectKey;
	}

	public String getTableKey() {
		return this.tableKey;
	}

	public void setTableKey(String tableKey) {
		this.tableKey = tableKey;
	}

	public String getColumnKey() {
		return this.columnKey;
	}

	public void setColumnKey(String columnKey) {
		this.columnKey = columnKey;
	}

	public String getSQL() {
		return this.SQL;
	}

	public void setSQL(String SQL) {
		this.SQL = SQL;
	}

	public String getImpl() {
		return this.impl;
	}

	public void setImpl(String impl) {
		this.impl = impl;
	}

	public String getPopConfigKey() {
		return this.popConfigKey;
	}

	public void setPopConfigKey(String popConfigKey) {
		this.popConfigKey = popConfigKey;
	}

	@Override
	public boolean needPreLoad() {
		// Returning true marks providers for preloading.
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
		// A provider has no child elements, so every tag yields null.
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		// Clone copies all nine fields into a new instance; any field added to this class must be
		// added here as well, or copies will fall back to its default.
		MetaSearchBoxProvider newObject = new MetaSearchBoxProvider();
		newObject.key = this.key;
		newObject.caption = this.caption;
		newObject.type = this.type;
		newObject.dataObjectKey = this.dataObjectKey;
		newObject.tableKey = this.tableKey;
		newObject.columnKey = this.columnKey;
		newObject.SQL = this.SQL;
		newObject.impl = this.impl;
		newObject.popConfigKey = this.popConfigKey;
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaSearchBoxProvider();
	}
}
