/*
 * Root of the offline definition, holding one collection of configuration entries. Loading creates
 * that collection when its element appears. getOfflineinfoCollection creates an empty one on first
 * use if none was loaded, so readers of the getter never see null. The child walk and clone,
 * however, use the field as it stands and may see null.
 */
package com.vellelia.yigo.meta.offlinedef;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * What the mobile client may use offline (OfflineDef.xml).
 */
public class MetaOfflineDef extends AbstractMetaObject {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "OfflineDef";

	/**
	 * Stays null until a ConfigInfoCollection element is read, setOfflineinfoCollection is called
	 * or the getter creates an empty collection.
	 */
	private MetaConfigInfoCollection offlineinfoCollection = null;

	/**
	 * The entries of the configuration; an empty collection when the file has none.
	 */
	public MetaConfigInfoCollection getOfflineinfoCollection() {
		// The lazily created collection is stored in the field, so later calls return the same
		// instance and later child walks include it.
		if (offlineinfoCollection == null) {
			offlineinfoCollection = new MetaConfigInfoCollection();
		}
		return offlineinfoCollection;
	}

	public void setOfflineinfoCollection(MetaConfigInfoCollection offlineinfoCollection) {
		this.offlineinfoCollection = offlineinfoCollection;
	}


	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		addAll(list, offlineinfoCollection);
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag,
			int runType) throws MetaException {
		AbstractMetaObject metaObject = null;
		if (MetaConfigInfoCollection.TAG_NAME.equals(tagName)) {
			// A repeated ConfigInfoCollection element replaces the earlier collection instead of
			// merging with it.
			metaObject = offlineinfoCollection = new MetaConfigInfoCollection();
		}
		return metaObject;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaOfflineDef newObject = new MetaOfflineDef();
		// Deep copy: a null field stays null, so the copy also creates its empty collection lazily
		// on its first getter call.
		newObject.offlineinfoCollection = offlineinfoCollection == null ? null
				: (MetaConfigInfoCollection) offlineinfoCollection.clone();
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaOfflineDef();
	}
}
