/*
 * Root of the external permission configuration. Its only content is a collection of external
 * permissions, made when that tag is read and null until then. getChildMetaObjects passes the
 * collection on even when it is null. clone clones it when present, so the copy and this object
 * never share the collection.
 */
package com.vellelia.yigo.meta.bpm.process.perm.extend;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * The process permissions of the solution kept outside the process definitions.
 */
public class MetaPermConfiguration extends AbstractMetaObject {

	public static final String TAG_NAME = "PermConfiguration";

	private MetaExternalPermCollection externalPermCollection = null;

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaPermConfiguration();
	}

	public MetaExternalPermCollection getExternalPermCollection() {
		return externalPermCollection;
	}

	public void setExternalPermCollection(MetaExternalPermCollection externalPermCollection) {
		this.externalPermCollection = externalPermCollection;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		list.add(externalPermCollection);
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName,
			Object flag, int runType) throws MetaException {
		// The tag is matched ignoring case. A repeated tag replaces the collection read before it,
		// and any other tag gives null.
		if (tagName.equalsIgnoreCase(MetaExternalPermCollection.TAG_NAME)) {
			externalPermCollection = new MetaExternalPermCollection();
			return externalPermCollection;
		}
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaPermConfiguration newObject = (MetaPermConfiguration) newInstance();
		newObject.externalPermCollection = externalPermCollection == null ? null : (MetaExternalPermCollection) externalPermCollection.clone();
		return newObject;
	}
}
