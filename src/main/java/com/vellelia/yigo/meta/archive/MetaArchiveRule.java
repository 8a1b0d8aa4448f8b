/*
 * Holds one ArchiveRule element: an int type code and the collection of data objects the rule
 * archives. Reading the file creates that collection through createChildMetaObject.
 * MetaArchiveRuleGroup.getObjRuleMap then walks it to map each object key to the first rule that
 * names it.
 */
package com.vellelia.yigo.meta.archive;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * A rule of an archive group (element ArchiveRule): its type and the data objects it archives (ObjectCollection).
 */
public class MetaArchiveRule extends AbstractMetaObject {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "ArchiveRule";

	private int type = 0;
	/**
	 * Stays null when the rule lists no objects. getObjRuleMap then skips the rule, so the rule
	 * claims no key.
	 */
	private MetaArchiveObjectCollection objectCollection = null;

	public int getType() {
		return this.type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public MetaArchiveObjectCollection getObjectCollection() {
		return this.objectCollection;
	}

	public void setObjectCollection(MetaArchiveObjectCollection objectCollection) {
		this.objectCollection = objectCollection;
	}


	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		addAll(list, this.objectCollection);
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag,
			int runType) throws MetaException {
		// Only ObjectCollection is accepted. A second one replaces the first, so the objects of
		// the earlier one are dropped.
		if (MetaArchiveObjectCollection.TAG_NAME.equals(tagName)) {
			this.objectCollection = new MetaArchiveObjectCollection();
			return this.objectCollection;
		}
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaArchiveRule newObject = new MetaArchiveRule();
		newObject.type = this.type;
		newObject.objectCollection = this.objectCollection == null ? null : (MetaArchiveObjectCollection) this.objectCollection.clone();
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaArchiveRule();
	}
}
