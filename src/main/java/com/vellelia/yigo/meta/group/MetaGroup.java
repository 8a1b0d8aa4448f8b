/*
 * Reads a Group element. Its DataObjectItem children go into the inherited keyed collection, and
 * one IndepandentDBSourceCollection child is kept in its own field. createChildMetaObject fills
 * both while the element is read, and getChildMetaObjects lists only the source collection. clone
 * starts from the parent clone and then copies key and caption and clones the source collection.
 */
package com.vellelia.yigo.meta.group;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericKeyCollectionWithKey;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * A group of data objects (element Group): key, caption, the data sources of its own
 * (IndepandentDBSourceCollection) and its data objects (DataObjectItem elements standing directly in
 * the group), keyed by data object key in file order.
 */
public class MetaGroup extends GenericKeyCollectionWithKey<MetaDataObjectItem> {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "Group";

	private String key = "";
	private String caption = "";
	/**
	 * Stays null until an IndepandentDBSourceCollection child is read or set, and a second such
	 * element replaces the first.
	 */
	private MetaIndepandentDBSourceCollection indepandentDBSourceCollection = null;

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

	public MetaIndepandentDBSourceCollection getIndepandentDBSourceCollection() {
		return this.indepandentDBSourceCollection;
	}

	public void setIndepandentDBSourceCollection(MetaIndepandentDBSourceCollection indepandentDBSourceCollection) {
		this.indepandentDBSourceCollection = indepandentDBSourceCollection;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		// Only the source collection is passed on here, and the DataObjectItem entries are not
		// added to the list.
		addAll(list, this.indepandentDBSourceCollection);
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag,
			int runType) throws MetaException {
		AbstractMetaObject metaObject = null;
		if (MetaIndepandentDBSourceCollection.TAG.equals(tagName)) {
			// The collection is created empty and returned without a preProcessMetaObject call,
			// unlike the items in the branch below.
			this.indepandentDBSourceCollection = new MetaIndepandentDBSourceCollection();
			metaObject = this.indepandentDBSourceCollection;
		} else if (MetaDataObjectItem.TAG_NAME.equals(tagName)) {
			MetaDataObjectItem item = new MetaDataObjectItem();
			// Pre-processing runs before add, so the item is added with the values the node gave
			// it.
			item.preProcessMetaObject(env, doc, node, flag, runType);
			add(item);
			metaObject = item;
		}
		// Any tag other than the two matched above leaves this null.
		return metaObject;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaGroup newObject = (MetaGroup) super.clone();
		newObject.key = this.key;
		newObject.caption = this.caption;
		// The source collection gets a clone of its own, so a change to one group's sources does
		// not show in the copy. A null collection stays null.
		newObject.indepandentDBSourceCollection = this.indepandentDBSourceCollection == null ? null
				: (MetaIndepandentDBSourceCollection) this.indepandentDBSourceCollection.clone();
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaGroup();
	}
}
