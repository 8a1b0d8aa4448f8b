/*
 * A named parameter group that holds its items in the order they are read and builds a
 * MetaParaItem for each ParaItem child while the definition is loaded. The inherited key
 * collection stores the items, and this class adds the group's own key and caption, a lookup by
 * position, and copying.
 */
package com.vellelia.yigo.meta.commondef;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericKeyCollectionWithKey;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * A named list of choices (element ParaGroup of a ParaTable), keyed by item key in file order;
 * combo boxes and check lists take their items from it.
 */
public class MetaParaGroup extends GenericKeyCollectionWithKey<MetaParaItem> {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "ParaGroup";

	/**
	 * Key and caption start as empty strings, so they are never null unless a setter is passed
	 * null.
	 */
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

	/** The item at that position, in file order. */
	public MetaParaItem get(int index) {
		// Steps the iterator past index items and returns the next one, so get(2) skips two items
		// and returns the third; each call costs time in proportion to index.
		Iterator<MetaParaItem> it = this.iterator();
		for (int i = 0; i < index; i++) {
			it.next();
		}
		return it.next();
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
		AbstractMetaObject metaObject = null;
		// Only ParaItem tags produce a child; any other tag gets null.
		if (MetaParaItem.TAG_NAME.equals(tagName)) {
			MetaParaItem item = new MetaParaItem();
			// The item is preprocessed from its node before add, so it is already filled in when
			// it enters the collection.
			item.preProcessMetaObject(env, doc, node, flag, runType);
			add(item);
			metaObject = item;
		}
		return metaObject;
	}

	@Override
	public AbstractMetaObject clone() {
		// super.clone supplies the copied collection; key and caption are fields of this subclass,
		// so they are set on the copy here.
		MetaParaGroup newObject = (MetaParaGroup) super.clone();
		newObject.key = this.key;
		newObject.caption = this.caption;
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaParaGroup();
	}
}
