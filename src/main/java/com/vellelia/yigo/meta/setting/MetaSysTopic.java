/*
 * Describes one system topic by a key and a caption, and is also a keyed collection of
 * MetaSysColumn children. For each SysColumn tag, createChildMetaObject builds a column,
 * pre-processes it with the parse arguments, adds it and returns it; other tags give null. clone
 * casts the base collection's clone to MetaSysTopic and then copies key and caption, which are
 * private to this class.
 */
package com.vellelia.yigo.meta.setting;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.GenericKeyCollectionWithKey;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * A system topic of the workflow messages (element SysTopic) and its system columns (SysColumn
 * children, by key).
 */
public class MetaSysTopic extends GenericKeyCollectionWithKey<MetaSysColumn> {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "SysTopic";

	private String key = "";
	private String caption = "";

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
		if (MetaSysColumn.TAG_NAME.equals(tagName)) {
			MetaSysColumn column = new MetaSysColumn();
			// Pre-processing before add means whatever it sets on the column is already there when
			// the collection stores it.
			column.preProcessMetaObject(env, doc, node, flag, runType);
			add(column);
			return column;
		}
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaSysTopic newObject = (MetaSysTopic) super.clone();
		newObject.key = this.key;
		newObject.caption = this.caption;
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaSysTopic();
	}
}
