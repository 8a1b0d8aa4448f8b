/*
 * Describes one keyed data item of a node: its key, a numeric dataType, the fromDefault and cache
 * flags, and an optional content script. The script is the only child. A "Content" tag, matched
 * without regard to case, creates a MetaBaseScript under that same tag name, and
 * getChildMetaObjects reports it. clone builds the copy through newInstance rather than a
 * superclass clone, copies the four plain fields, and clones the script when one is present.
 */
package com.vellelia.yigo.meta.bpm.process.data;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.common.MetaBaseScript;

import java.util.LinkedList;

/**
 * One data item of a node: its type, the script giving its content, and whether it is cached.
 */
public class MetaDataItem extends KeyPairMetaObject {

	public static final String TAG_NAME = "DataItem";

	private String key = "";

	/**
	 * Defaults to 0; any int is stored without a check.
	 */
	private int dataType = 0;

	private boolean fromDefault = false;

	private boolean cache = false;

	private MetaBaseScript content = null;

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaDataItem();
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public int getDataType() {
		return dataType;
	}

	public void setDataType(int dataType) {
		this.dataType = dataType;
	}

	public boolean isFromDefault() {
		return fromDefault;
	}

	public void setFromDefault(boolean fromDefault) {
		this.fromDefault = fromDefault;
	}

	public boolean isCache() {
		return cache;
	}

	public void setCache(boolean cache) {
		this.cache = cache;
	}

	public MetaBaseScript getContent() {
		return content;
	}

	public void setContent(MetaBaseScript content) {
		this.content = content;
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
		// Adds exactly one entry, null when no content was read or set.
		list.add(content);
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName,
			Object flag, int runType) throws MetaException {
		// A second "Content" tag replaces the earlier script.
		if (tagName.equalsIgnoreCase("Content")) {
			content = new MetaBaseScript("Content");
			return content;
		}
		// Every other tag is passed over by returning null.
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaDataItem newObject = (MetaDataItem) newInstance();
		newObject.key = key;
		newObject.dataType = dataType;
		newObject.fromDefault = fromDefault;
		newObject.cache = cache;
		// The copy gets the result of the script's own clone rather than this item's reference.
		newObject.content = content == null ? null : (MetaBaseScript) content.clone();
		return newObject;
	}
}
