/*
 * Wraps one MetaDomainCollection as the DomainDef root and answers lookups by domain key through
 * getDomain. The collection starts empty and is replaced when a DomainCollection child tag is
 * read. clone deep-copies it, so a cloned definition shares no collection with its source.
 */
package com.vellelia.yigo.meta.domain;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * The domain definition of a solution (root element DomainDef of the Domain folder): its domains.
 */
public class MetaDomainDef extends AbstractMetaObject {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "DomainDef";

	private MetaDomainCollection domainCollection = new MetaDomainCollection();

	public MetaDomainCollection getDomainCollection() {
		return this.domainCollection;
	}

	public void setDomainCollection(MetaDomainCollection domainCollection) {
		this.domainCollection = domainCollection;
	}

	/**
	 * The domain of that key, null when the definition holds none.
	 */
	public MetaDomain getDomain(String key) {
		// The null check is needed because setDomainCollection accepts null; otherwise the answer
		// is whatever the collection's get returns for that key.
		return this.domainCollection == null ? null : this.domainCollection.get(key);
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		list.add(this.domainCollection);
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag,
			int runType) throws MetaException {
		AbstractMetaObject metaObject = null;
		if (MetaDomainCollection.TAG_NAME.equals(tagName)) {
			// Each DomainCollection tag installs a fresh collection, so domains read under an
			// earlier one no longer belong to this definition. The returned object is the one the
			// domains are then read into.
			this.domainCollection = new MetaDomainCollection();
			metaObject = this.domainCollection;
		}
		return metaObject;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaDomainDef newObject = new MetaDomainDef();
		newObject.domainCollection = this.domainCollection == null ? null
				: (MetaDomainCollection) this.domainCollection.clone();
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaDomainDef();
	}
}
