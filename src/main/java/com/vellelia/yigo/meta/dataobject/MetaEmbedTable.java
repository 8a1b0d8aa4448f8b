/*
 * Names another data object and the keys of its tables to embed, both read from an EmbedTable
 * element. The element has no children, and clone copies both strings into a new instance.
 */
package com.vellelia.yigo.meta.dataobject;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * Tables of another data object embedded in this one (element EmbedTable).
 */
public class MetaEmbedTable extends AbstractMetaObject {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "EmbedTable";

	private String objectKey = "";
	/**
	 * Kept as one comma-separated string. Nothing here splits or checks it, so an empty value
	 * names no table.
	 */
	private String tableKeys = "";

	/** The data object the tables come from. */
	public String getObjectKey() {
		return this.objectKey;
	}

	public void setObjectKey(String objectKey) {
		this.objectKey = objectKey;
	}

	/** The keys of the embedded tables, comma separated. */
	public String getTableKeys() {
		return this.tableKeys;
	}

	public void setTableKeys(String tableKeys) {
		this.tableKeys = tableKeys;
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
		// The element has no child elements, so any tag yields null.
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		// Both fields are immutable strings, so sharing them gives an independent copy.
		MetaEmbedTable newObject = new MetaEmbedTable();
		newObject.objectKey = this.objectKey;
		newObject.tableKeys = this.tableKeys;
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaEmbedTable();
	}
}
