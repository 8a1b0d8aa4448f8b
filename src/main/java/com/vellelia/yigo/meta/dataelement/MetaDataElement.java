/*
 * A data element that names a field meaning by key and caption and points to a domain through
 * domainKey. The MetaDomain object is not read from the file; it starts as null and is set later
 * through setDomain, which MetaDataElementDef makes possible by handing each element to its
 * post-process callback. Clone copies the key fields and shares the domain.
 */
package com.vellelia.yigo.meta.dataelement;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.domain.MetaDomain;

import java.util.LinkedList;

/**
 * A data element (element DataElement of the data element definition): a named field meaning that
 * takes its type and size from a domain (DomainKey; the domain is attached after loading).
 */
public class MetaDataElement extends KeyPairMetaObject {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "DataElement";

	private String key = "";
	private String caption = "";
	/**
	 * Only the key of the domain is read from the definition; it is resolved into domain later.
	 */
	private String domainKey = "";
	/**
	 * Stays null until a domain is attached, so callers of getDomain must cope with null on an
	 * element that has not been post-processed.
	 */
	private MetaDomain domain = null;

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

	public String getDomainKey() {
		return this.domainKey;
	}

	public void setDomainKey(String domainKey) {
		this.domainKey = domainKey;
	}

	public MetaDomain getDomain() {
		return this.domain;
	}

	public void setDomain(MetaDomain domain) {
		this.domain = domain;
	}

	@Override
	public boolean needPreLoad() {
		// Returning true marks data elements for preloading.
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
		// A DataElement has no child elements, so every tag gives null.
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaDataElement newObject = new MetaDataElement();
		newObject.key = this.key;
		newObject.caption = this.caption;
		newObject.domainKey = this.domainKey;
		// The domain reference is shared, not cloned, so the original and the copy point to the
		// same MetaDomain object.
		newObject.domain = this.domain;
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaDataElement();
	}
}
