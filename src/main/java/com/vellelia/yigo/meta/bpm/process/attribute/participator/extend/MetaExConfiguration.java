/*
 * Holds two collections of the link configuration: the extension items, and the maps from link
 * keys to items. createChildMetaObject builds whichever collection matches the tag and returns
 * null for any other tag. getChildMetaObjects lists the items first and the maps second. clone
 * gives the copy its own copy of each collection.
 */
package com.vellelia.yigo.meta.bpm.process.attribute.participator.extend;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * The external link configuration of the solution: the extensions and which link uses which.
 */
public class MetaExConfiguration extends AbstractMetaObject {

	public static final String TAG_NAME = "ExConfiguration";

	/**
	 * Null until its tag is read or the setter runs. The two collection fields can be null
	 * independently of each other, and both are still added to the child list.
	 */
	private MetaExtendItemCollection extendItemCollection = null;

	private MetaExtendItemMapCollection extendItemMapCollection = null;

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaExConfiguration();
	}

	public MetaExtendItemCollection getExtendItemCollection() {
		return extendItemCollection;
	}

	public void setExtendItemCollection(MetaExtendItemCollection extendItemCollection) {
		this.extendItemCollection = extendItemCollection;
	}

	public MetaExtendItemMapCollection getExtendItemMapCollection() {
		return extendItemMapCollection;
	}

	public void setExtendItemMapCollection(MetaExtendItemMapCollection extendItemMapCollection) {
		this.extendItemMapCollection = extendItemMapCollection;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		list.add(extendItemCollection);
		list.add(extendItemMapCollection);
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName,
			Object flag, int runType) throws MetaException {
		// Both checks ignore case. A repeated tag replaces the collection that was read earlier.
		if (tagName.equalsIgnoreCase(MetaExtendItemCollection.TAG_NAME)) {
			extendItemCollection = new MetaExtendItemCollection();
			return extendItemCollection;
		}
		if (tagName.equalsIgnoreCase(MetaExtendItemMapCollection.TAG_NAME)) {
			extendItemMapCollection = new MetaExtendItemMapCollection();
			return extendItemMapCollection;
		}
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		// The copy starts from newInstance, so any field added to this class is lost in clones
		// unless it is copied below.
		MetaExConfiguration newObject = (MetaExConfiguration) newInstance();
		newObject.extendItemCollection = extendItemCollection == null ? null : (MetaExtendItemCollection) extendItemCollection.clone();
		newObject.extendItemMapCollection = extendItemMapCollection == null ? null : (MetaExtendItemMapCollection) extendItemMapCollection.clone();
		return newObject;
	}
}
