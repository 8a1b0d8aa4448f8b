/*
 * One permission operation: a key, a caption and at most one service rights collection, created
 * when its child element appears. The collection is the only child reported to getChildMetaObjects
 * and the only part that clone copies deeply.
 */
package com.vellelia.yigo.meta.permission.custom;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.common.MetaServiceRightsCollection;

import java.util.LinkedList;

/**
 * An operation of a custom rights group (element Operation): key, caption and the services it
 * grants (ServiceRightsCollection).
 */
public class MetaOperation extends KeyPairMetaObject {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "Operation";

	private String key = "";
	private String caption = "";
	/**
	 * Null until a ServiceRightsCollection element is read or setServiceRightsCollection is
	 * called.
	 */
	private MetaServiceRightsCollection serviceRightsCollection = null;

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

	public MetaServiceRightsCollection getServiceRightsCollection() {
		return this.serviceRightsCollection;
	}

	public void setServiceRightsCollection(MetaServiceRightsCollection serviceRightsCollection) {
		this.serviceRightsCollection = serviceRightsCollection;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		addAll(list, this.serviceRightsCollection);
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag,
			int runType) throws MetaException {
		if (MetaServiceRightsCollection.TAG_NAME.equals(tagName)) {
			// A second such element replaces the first rather than merging with it.
			this.serviceRightsCollection = new MetaServiceRightsCollection();
			return this.serviceRightsCollection;
		}
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaOperation newObject = new MetaOperation();
		newObject.key = this.key;
		newObject.caption = this.caption;
		// The collection is cloned when present, so the copy gets its own; a null stays null.
		newObject.serviceRightsCollection = this.serviceRightsCollection == null ? null
				: (MetaServiceRightsCollection) this.serviceRightsCollection.clone();
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaOperation();
	}
}
