/*
 * Points by key at a precondition kept elsewhere, with an optional MetaSourceParaCollection of
 * parameters for it. Its one recognised child is that collection; clone copies the key and clones
 * the collection.
 */
package com.vellelia.yigo.meta.bpm.process.attribute;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaSourceParaCollection;

import java.util.LinkedList;

/**
 * Condition defined elsewhere (key) that must hold before the node is entered.
 * The source parameters are handed to it.
 */
public class MetaPreCondition extends AbstractMetaObject {

	public static final String TAG_NAME = "PreCondition";

	/**
	 * Empty until set; it names the linked condition, not this object.
	 */
	private String key = "";

	/**
	 * Null until a SourceParaCollection child is read or the setter is called.
	 */
	private MetaSourceParaCollection sourceParaCollection = null;

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaPreCondition();
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public MetaSourceParaCollection getSourceParaCollection() {
		return sourceParaCollection;
	}

	public void setSourceParaCollection(MetaSourceParaCollection sourceParaCollection) {
		this.sourceParaCollection = sourceParaCollection;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		// Added as it stands, so the list may hold null when no parameters were read.
		list.add(sourceParaCollection);
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName,
			Object flag, int runType) throws MetaException {
		// Compared ignoring case; a repeated child replaces the earlier collection.
		if (tagName.equalsIgnoreCase(MetaSourceParaCollection.TAG_NAME)) {
			sourceParaCollection = new MetaSourceParaCollection();
			return sourceParaCollection;
		}
		// Other tags give no child.
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaPreCondition newObject = (MetaPreCondition) newInstance();
		newObject.key = key;
		// Cloned rather than shared, so the copy's parameters can change on their own; null stays
		// null.
		newObject.sourceParaCollection = sourceParaCollection == null ? null : (MetaSourceParaCollection) sourceParaCollection.clone();
		return newObject;
	}
}
